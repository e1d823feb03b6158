package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter SDK's TwitterSession: a signed-in user. No sign-in succeeds here.
 */
public class TwitterSession {
}
