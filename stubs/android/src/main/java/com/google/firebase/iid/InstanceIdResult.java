package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID's result type (see FirebaseInstanceId in this folder).
 */
public interface InstanceIdResult {
    String getToken();
}
