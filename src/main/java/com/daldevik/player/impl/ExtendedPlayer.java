package com.daldevik.player.impl;

/**
 * The player type handed out by SelnoLinLib.createPlayer.
 */
public interface ExtendedPlayer extends PlayerControl {
}
