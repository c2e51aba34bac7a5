/*
 * Collects the first capture group of every match of a regex in a text, in match order, giving an
 * empty list when nothing matches.
 */
package net.duohuo.magappx.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFaceUtil {

    public static List<String> getSubUtil(String text, String regex) {
        List<String> list = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            // The regex must have a capture group, or group(1) throws; with "##x(\\d+)##" on "a
            // ##x4## ##x5##", the result is ["4", "5"].
            list.add(matcher.group(1));
        }
        return list;
    }
}
