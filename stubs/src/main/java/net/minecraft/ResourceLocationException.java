// Stand-in for Minecraft's ResourceLocationException: thrown for an invalid resource location.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
