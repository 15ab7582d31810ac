package android.support.annotation;

/**
 * Stand-in for the support library's NonNull annotation (the support library is served by no
 * reachable registry): marks a value that must not be null; nothing checks it.
 */
public @interface NonNull {
}
