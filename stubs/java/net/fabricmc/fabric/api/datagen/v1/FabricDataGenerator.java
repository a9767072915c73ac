/* Stand-in for Fabric API's FabricDataGenerator: handed to the datagen entrypoint; the mod registers nothing on it. */
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
