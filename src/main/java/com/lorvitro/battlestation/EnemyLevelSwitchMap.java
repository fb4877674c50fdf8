package com.lorvitro.battlestation;

/**
 * Maps each enum constant's ordinal to a fixed case number for switches over the two Wave enemy
 * enums.
 */
final class EnemyLevelSwitchMap {
    static final int[] $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2 = new int[Wave.DrawEnemyLevel2.values().length];
    static final int[] $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel1;

    static {
        // Each entry has its own try, so a missing constant only drops that one entry and leaves
        // the others in place.
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2[Wave.DrawEnemyLevel2.MotherShip2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2[Wave.DrawEnemyLevel2.Baller.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2[Wave.DrawEnemyLevel2.BattleShip.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2[Wave.DrawEnemyLevel2.Bombarder.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2[Wave.DrawEnemyLevel2.Carrier.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2[Wave.DrawEnemyLevel2.Sonic.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2[Wave.DrawEnemyLevel2.Striker.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2[Wave.DrawEnemyLevel2.MotherShip.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2[Wave.DrawEnemyLevel2.joker.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel2[Wave.DrawEnemyLevel2.Fighter.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        // Entries left at 0 match no case.
        $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel1 = new int[Wave.DrawEnemyLevel1.values().length];
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel1[Wave.DrawEnemyLevel1.BattleShip.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel1[Wave.DrawEnemyLevel1.Carrier.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel1[Wave.DrawEnemyLevel1.MotherShip.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel1[Wave.DrawEnemyLevel1.Striker.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$ofey$battlestation$Wave$DrawEnemyLevel1[Wave.DrawEnemyLevel1.Fighter.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
