package cn.uc.gamesdk;

/** Stand-in for the UC game SDK's exception for a float button that can't be made. */
public class UCFloatButtonCreateException extends Exception {
}
