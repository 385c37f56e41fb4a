/*
 * Empty client-only class with no mixin target and no members.
 */
package bravitro.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ExampleMixin {}
