package com.lorvitro.battlestation;

/**
 * Empty holder class with no members.
 */
final class LevelSwitchMap {
}
