// Stand-in for the Fabric SDK Kit (not served for this support-library app): a kit Fabric can be started with.
package io.fabric.sdk.android;

public abstract class Kit {
}
