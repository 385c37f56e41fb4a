// Stand-in for Fabric Loader's ModContainer and its metadata, written for this project.
package net.fabricmc.loader.api;

public interface ModContainer {
    Metadata getMetadata();

    /** ModMetadata: the id and version from fabric.mod.json. */
    interface Metadata {
        String getId();

        Version getVersion();
    }
}
