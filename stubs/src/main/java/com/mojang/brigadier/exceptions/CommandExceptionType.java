// Stand-in for Brigadier's CommandExceptionType (com.mojang.brigadier.exceptions), written for this project.
package com.mojang.brigadier.exceptions;

/** Marker for the kinds of command exception. */
public interface CommandExceptionType {
}
