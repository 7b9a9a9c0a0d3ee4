package com.google.ads;

/** Stand-in for the ad library: a request for an ad; it carries nothing. */
public class AdRequest {
}
