package com.jaldevan.balthazar.android.core.datasources.events;

/**
 * Posted when the server rejects the user's token.
 */
public class TokenExpiredErrorEvent {
}
