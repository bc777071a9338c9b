package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's exception for a missing listener. */
public class UCCallbackListenerNullException extends Exception {
}
