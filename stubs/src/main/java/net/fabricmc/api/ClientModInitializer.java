// Stand-in for Fabric Loader's ClientModInitializer ("client" entrypoint), written for this project.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
