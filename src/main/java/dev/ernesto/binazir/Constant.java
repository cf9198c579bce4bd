/*
 * Groups string action names in the nested ACTION interface; as interface fields they are
 * implicitly public, static and final.
 */
package dev.ernesto.binazir;

public class Constant {
    public interface ACTION {
        public static String ASLI_ACT = "main";
        public static String AGHAZ_ACT = "startforeground";
        public static String PAKHSH_ACT = "play";
        public static String VAGHF_ACT = "stop";
        public static String BADI_ACT = "next";
        public static String AGHAB_ACT = "prev";
    }
}
