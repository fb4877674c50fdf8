/*
 * Lists the eight modules a station can mount and the data attached to each: per-side animation
 * names, an icon, a purchase price, an upgrade-cost formula and shop text. loadAnimations resolves
 * every name through the game's animation library. It must run before getAnimation or getIcon,
 * which otherwise return null.
 */
package com.lorvitro.battlestation.items;

import com.lorvitro.battlestation.ai.Side;

import fi.braretec.framework.Game;
import fi.braretec.framework.animation.FrameAnimation;

public enum Item {
    /**
     * Red Bolter, Missile, Orb and Plasma all share the "turret" animation, and red Laser uses
     * "alienLaser"; each module has its own blue animation.
     */
    Shield("shieldFacility", "shieldFacility"), Hangar(
            "hangar", "hangar"), Repair("repair", "repair"), Bolter("turretBolter",
            "turret"), Missile("turretMissile", "turret"), Orb("turretOrb",
                    "turret"), Plasma("turretPlasma", "turret"), Laser("turretLaser",
                            "alienLaser");
    private FrameAnimation icon;
    private final String animBlue;
    private final String animRed;
    /**
     * Filled only by loadAnimations.
     */
    private FrameAnimation sideBlue;
    private FrameAnimation sideRed;

    private Item(String blue, String red) {
        this.animBlue = blue;
        this.animRed = red;
    }

    public final FrameAnimation getAnimation(Side side) {
        // Any side other than Blue gets the red animation.
        return side == Side.Blue ? sideBlue : sideRed;
    }

    public final FrameAnimation getIcon() {
        return this.icon;
    }

    /**
     * Cost is linear in the current level: base + level × step. Example: a Laser at level 2 costs
     * 500 + 2 × 500 = 1500, and a Bolter at level 0 costs 50. All eight constants have a case, so
     * none of them reaches the -1 fallback.
     */
    public final int getUpgradeCost(int currentLevel) {
        switch (this) {
            case Bolter: {
                return 50 + currentLevel * 100;
            }
            case Hangar: {
                return 100 + currentLevel * 250;
            }
            case Orb: {
                return 100 + currentLevel * 250;
            }
            case Shield: {
                return 50 + currentLevel * 150;
            }
            case Missile: {
                return 50 + currentLevel * 125;
            }
            case Plasma: {
                return 100 + currentLevel * 200;
            }
            case Laser: {
                return 500 + currentLevel * 500;
            }
            case Repair: {
                return 50 + currentLevel * 50;
            }
            default: {
                break;
            }
        }
        return -1;
    }

    /**
     * Fixed purchase prices, from 1000 for a Bolter to 9000 for a Laser; as with upgrade costs,
     * none of the eight constants reaches the -1 fallback.
     */
    public final int getPrice() {
        switch (this) {
            case Bolter: {
                return 1000;
            }
            case Hangar: {
                return 5000;
            }
            case Orb: {
                return 2000;
            }
            case Shield: {
                return 7000;
            }
            case Missile: {
                return 1500;
            }
            case Repair: {
                return 3000;
            }
            case Plasma: {
                return 4000;
            }
            case Laser: {
                return 9000;
            }
            default: {
                break;
            }
        }
        return -1;
    }

    public static void loadAnimations() {
        // Loads both side animations and the matching icon for every constant, overwriting earlier
        // values, so calling it again simply reloads them.
        for (Item item : values()) {
            item.sideBlue = Game.library.getAnimation(item.animBlue);
            item.sideRed = Game.library.getAnimation(item.animRed);
            FrameAnimation icon = null;
            switch (item) {
                case Bolter: {
                    icon = Game.library.getAnimation("iconBolter");
                    break;
                }
                case Hangar: {
                    icon = Game.library.getAnimation("iconHangar");
                    break;
                }
                case Orb: {
                    icon = Game.library.getAnimation("iconOrb");
                    break;
                }
                case Shield: {
                    icon = Game.library.getAnimation("iconShield");
                    break;
                }
                case Missile: {
                    icon = Game.library.getAnimation("iconMissile");
                    break;
                }
                case Repair: {
                    icon = Game.library.getAnimation("iconRepair");
                    break;
                }
                case Plasma: {
                    icon = Game.library.getAnimation("iconPlasma");
                    break;
                }
                case Laser: {
                    icon = Game.library.getAnimation("iconLaser");
                    break;
                }
            }
            item.icon = icon;
        }
    }

    /**
     * Two-line shop text split by a newline: what the module does, then what upgrades change. The
     * text after the switch is returned only for a constant without a case.
     */
    public final String getDescription() {
        switch (this) {
            case Bolter: {
                return "Shoots laser bolts at a fast rate\nUpgrade increases range and damage";
            }
            case Hangar: {
                return "Builds fighters\nUpgrade increases production rate and ships";
            }
            case Orb: {
                return "Shoots orbs, has long range\nUpgrade increases range and damage";
            }
            case Shield: {
                return "Absorbs incoming shots\nUpgrade increases regen rate and strenght";
            }
            case Missile: {
                return "Fires missiles\nUpgrade increases damage and rate";
            }
            case Plasma: {
                return "Fires plasma torpedos\nUpgrade increases damage and rate";
            }
            case Laser: {
                return "Fires a continous beam of coherent light. Has cooldown.\nUpgrade increases damage";
            }
            case Repair: {
                return "Nano robots repairs hull and facilities/turrets\nCannot be destroyed";
            }
            default: {
                break;
            }
        }
        return "shoots laser bolts at a fast rate\nUpgrade increases range and damage";
    }

    /**
     * Bolter, Orb, Missile, Plasma and Laser are labelled turrets; Shield, Hangar and Repair are
     * facilities. None of the eight constants reaches the empty default.
     */
    public final String getCategory() {
        switch (this) {
            case Bolter: {
                return "(Turret)";
            }
            case Hangar: {
                return "(Facility)";
            }
            case Orb: {
                return "(Turret)";
            }
            case Shield: {
                return "(Facility)";
            }
            case Missile: {
                return "(Turret)";
            }
            case Repair: {
                return "(Facility)";
            }
            case Plasma: {
                return "(Turret)";
            }
            case Laser: {
                return "(Turret)";
            }
            default: {
                return "";
            }
        }
    }
}
