/*
 * Lookup tables that map AssetElementType and IOType constants, by ordinal, to fixed case numbers
 * for switch statements.
 */
package fi.braretec.framework.animation.gen;

import fi.braretec.framework.animation.gen.GeneratedAssetData.AssetElementType;
import fi.braretec.framework.animation.gen.GeneratedAssetData.IOType;

final class ElementTypeSwitch {
   /**
    * Sized to the enum's length; constants not set below stay 0 and so match none of the numbered
    * cases.
    */
   static final int[] $SwitchMap$fi$braretec$framework$animation$gen$GeneratedAssetData$AssetElementType = new int[AssetElementType.values().length];
   static final int[] $SwitchMap$fi$braretec$framework$animation$gen$GeneratedAssetData$IOType;

   static {
      // Each entry is guarded, so a constant missing from the enum at run time leaves its slot at
      // 0 instead of failing class initialisation.
      try {
         // Animation maps to 1, Gen to 2, ClearColor to 3, FX to 4 and Audio to 5, whatever order
         // the enum declares them in.
         $SwitchMap$fi$braretec$framework$animation$gen$GeneratedAssetData$AssetElementType[AssetElementType.Animation.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$fi$braretec$framework$animation$gen$GeneratedAssetData$AssetElementType[AssetElementType.Gen.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$fi$braretec$framework$animation$gen$GeneratedAssetData$AssetElementType[AssetElementType.ClearColor.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$fi$braretec$framework$animation$gen$GeneratedAssetData$AssetElementType[AssetElementType.FX.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$fi$braretec$framework$animation$gen$GeneratedAssetData$AssetElementType[AssetElementType.Audio.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      // IOType uses the same scheme: Input maps to 1 and Output to 2.
      $SwitchMap$fi$braretec$framework$animation$gen$GeneratedAssetData$IOType = new int[IOType.values().length];
      try {
         $SwitchMap$fi$braretec$framework$animation$gen$GeneratedAssetData$IOType[IOType.Input.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$fi$braretec$framework$animation$gen$GeneratedAssetData$IOType[IOType.Output.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
   }
}
