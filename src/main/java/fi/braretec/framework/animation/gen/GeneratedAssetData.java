package fi.braretec.framework.animation.gen;

/**
 * Generated asset data, handed in by the generated code; the library falls back to it for names
 * its own data lacks.
 */
public abstract class GeneratedAssetData {
   /**
    * Null until generated data is handed in, so every reader has to check it.
    */
   public static GeneratedAssetData instance;

   public abstract GeneratedAsset getAsset(String id);

   public abstract GeneratedTexture getTexture(String name);

   public enum AssetElementType {
      Animation, Gen, ClearColor, FX, Audio
   }

   public enum IOType {
      Input, Output
   }
}
