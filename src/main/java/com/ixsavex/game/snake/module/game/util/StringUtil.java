/*
 * Formats a float to a fixed number of decimals with DecimalFormat.
 */
package com.ixsavex.game.snake.module.game.util;

import java.text.DecimalFormat;

public class StringUtil {

    public static String decimalsFormat(float value, int decimals) {
        StringBuilder sb = new StringBuilder();
        sb.append("##0");
        // With decimals 2 the pattern is "##0.00", so 3.14159 becomes "3.14". With decimals 0 the
        // pattern stays "##0", which gives an integer.
        for (int i = 0; i < decimals; i++) {
            if (i == 0) {
                sb.append(".");
            }
            sb.append("0");
        }
        return new DecimalFormat(sb.toString()).format(value);
    }
}
