package net.minecraft.server.v1_12_R1;

/**
 * Stand-in for the 1.12 server's NBT tag base class.
 */
public abstract class NBTBase {
}
