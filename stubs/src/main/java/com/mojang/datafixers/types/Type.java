// Stand-in for DataFixerUpper's Type: the datafixer type of some data (mods pass null for a block entity type's).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
