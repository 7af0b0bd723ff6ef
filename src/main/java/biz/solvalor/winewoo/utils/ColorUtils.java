/*
 * Maps wine colors to Android color values. getWineColor picks a color from a wine's color key.
 * peekWineColor cycles through a fixed four-color palette by position.
 */
package biz.solvalor.winewoo.utils;

import android.content.Context;
import android.content.res.Resources;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorUtils {

    public static int getWineColor(Context context, Color wineColor) {
        Resources res       = context.getResources();
        // This is the fallback: a null color, a null key or an unrecognised key all return the
        // disabled color.
        int color = context.getResources().getColor(R.color.disabled);

        if (wineColor != null) {
            String colorKey = wineColor.getKey_name();
            if (colorKey != null) {
                // Each sparkling variant shares its still counterpart's color. The white, white
                // sparkling and white bright keys all map to white_bright.
                switch (colorKey) {
                    case "color_red":
                    case "color_red_sparkling":
                        color = res.getColor(R.color.red);
                        break;
                    case "color_drywhite":
                    case "color_drywhite_sparkling":
                        color = res.getColor(R.color.green);
                        break;
                    case "color_sweetwhite":
                    case "color_sweetwhite_sparkling":
                        color = res.getColor(R.color.yellow);
                        break;
                    case "color_pink":
                    case "color_pink_sparkling":
                        color = res.getColor(R.color.pink);
                        break;
                    case "color_white":
                    case "color_white_sparkling":
                    case "color_white_bright":
                        color = res.getColor(R.color.white_bright);
                        break;
                    default:
                        break;
                }
            }
        }

        return color;
    }

    /**
     * Wraps around the four-entry palette. For example, position 5 gives 5 % 4 = 1, the pink
     * entry. position must not be negative, because a negative remainder is not a valid list
     * index.
     */
    public static int peekWineColor(Context context, int position) {
        List<Integer> graphColors = getWineColors(context);

        return graphColors.get(position % graphColors.size());
    }

    /**
     * The palette is rebuilt on each call. Its order (green, pink, yellow, red) fixes which color
     * each position gets.
     */
    private static List<Integer> getWineColors(Context context) {
        List<Integer> colors = new ArrayList<>();
        colors.add(context.getResources().getColor(R.color.green));
        colors.add(context.getResources().getColor(R.color.pink));
        colors.add(context.getResources().getColor(R.color.yellow));
        colors.add(context.getResources().getColor(R.color.red));

        return colors;
    }

}
