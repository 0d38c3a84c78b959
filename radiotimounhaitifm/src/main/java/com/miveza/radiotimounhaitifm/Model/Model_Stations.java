package com.miveza.radiotimounhaitifm.Model;

/**
 * One radio station. Two stations are equal when their name and stream are, whatever their image:
 * the player replaces the image with album art while the station plays.
 */
public class Model_Stations {

    public String station_name;
    public String image_url;
    public String streaming_url;

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getStreaming_url() {
        return streaming_url;
    }

    public void setStreaming_url(String streaming_url) {
        this.streaming_url = streaming_url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Model_Stations)) {
            return false;
        }
        Model_Stations other = (Model_Stations) o;
        return same(station_name, other.station_name) && same(streaming_url, other.streaming_url);
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return 31 * (station_name == null ? 0 : station_name.hashCode()) + (streaming_url == null ? 0 : streaming_url.hashCode());
    }

    @Override
    public String toString() {
        return station_name;
    }
}
