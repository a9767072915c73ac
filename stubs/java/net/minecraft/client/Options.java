/* Stand-in for Minecraft's Options: advanced tooltips and the camera type. */
package net.minecraft.client;

public class Options {
    public boolean advancedItemTooltips;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
