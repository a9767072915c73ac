/* Stand-in for Minecraft's ResourceKey: the identifier of a registered value. */
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
