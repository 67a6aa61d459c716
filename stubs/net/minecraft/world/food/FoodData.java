// Stand-in for Minecraft's FoodData (no registry serves Minecraft): food level, saturation and exhaustion,
// where every 4 points of exhaustion cost a point of saturation, or of food once saturation is gone.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = Math.max(0, Math.min(20, foodLevel));
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void setSaturation(float saturation) {
        saturationLevel = Math.max(0.0F, Math.min(foodLevel, saturation));
    }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel += exhaustion;
        // Spends all the exhaustion at once; Minecraft spends it on the food tick, one step per
        // tick.
        while (exhaustionLevel >= 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) {
                saturationLevel = Math.max(0.0F, saturationLevel - 1.0F);
            } else {
                setFoodLevel(foodLevel - 1);
            }
        }
    }
}
