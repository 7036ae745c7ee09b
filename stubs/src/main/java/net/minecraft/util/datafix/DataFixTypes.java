// Stand-in for Minecraft's DataFixTypes: the kind of data a data fixer upgrades (none are upgraded here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
