/*
 * Replacement for the stream metadata library's listener: called on the main thread with the
 * station's ICY headers and with each new stream title.
 */
package com.vodyasov.amr;

import java.util.List;

public interface OnNewMetadataListener {

    void onNewHeaders(String stringUri, List<String> name, List<String> desc, List<String> genre,
                      List<String> bitrate, List<String> website);

    void onNewStreamTitle(String stringUri, String streamTitle);
}
