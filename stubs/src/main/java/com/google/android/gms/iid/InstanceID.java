/*
 * Stand-in for the push messaging SDK's instance id: hands out a push token made on the device
 * from the package, sender id and scope, since no push server is reached.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String key = context.getPackageName() + ":" + authorizedEntity + ":" + scope;
        return UUID.nameUUIDFromBytes(key.getBytes("UTF-8")).toString();
    }
}
