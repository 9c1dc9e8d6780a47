package com.cyvenor.gamesdk;

/** Marker: classes implementing it keep their names and members when the SDK is shrunk. */
public interface NoProguard {
}
