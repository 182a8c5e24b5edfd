/*
 * Declares an empty entity type with no fields or behaviour.
 */
package com.ixsavex.game.snake.module.net.entity;

public class SkinInfo {
}
