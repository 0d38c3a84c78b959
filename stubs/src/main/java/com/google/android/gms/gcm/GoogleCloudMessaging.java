/*
 * Stand-in for the push messaging SDK: only the token scope the apps ask for.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
