/*
 * Holds shared constants in nested interfaces. There are two kinds: int code sets whose literal
 * values are compile-time constants, and string sets whose values each come from a call to
 * StringDecryptor.decrypt. Every field is implicitly public, static and final, and every nested
 * interface is implicitly public and static, so callers read them as FileConstants.Name.field. The
 * int values are copied into the classes that use them, so changing one means recompiling those
 * classes. The string fields are computed at run time, when their own interface is first
 * initialized.
 */
package unnamed;

import java.io.File;

/**
 * Reading text1, text2 or pathSeparator initializes this interface, which runs both decrypt calls.
 * Reading a nested interface's int constant does not, since that value is inlined, and a class
 * that only implements FileConstants does not initialize it either. If decrypt throws during
 * initialization, the first access fails with ExceptionInInitializerError and later attempts fail
 * with NoClassDefFoundError.
 */
public interface FileConstants {
    /**
     * The value comes from a method call, so it is not a compile-time constant: it cannot serve as
     * a case label or annotation value, and every reader sees the result of the single call made
     * at initialization.
     */
    String text1 = StringDecryptor.decrypt("");
    String text2 = StringDecryptor.decrypt("");
    /**
     * Taken from the running JVM's name separator, for example "/" on Unix-like systems and "\" on
     * Windows, so paths joined with it follow the host's form.
     */
    String pathSeparator = File.separator;

    /**
     * Each nested interface is initialized on its own, so touching PathConfig.text1 runs only this
     * interface's two decrypt calls and not the outer ones.
     */
    interface PathConfig {
        String text1 = StringDecryptor.decrypt("");
        String text2 = StringDecryptor.decrypt("");
    }

    /**
     * Names such as value1 repeat across many sets with the same number. A class implementing two
     * of these interfaces must therefore qualify them, since a bare value1 is then ambiguous and
     * does not compile. Declaration order inside a set has no effect; only the numbers matter.
     */
    interface ModeConfigA {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
    }

    interface PathConfigB {
        String text1 = StringDecryptor.decrypt("");
        String text2 = StringDecryptor.decrypt("");
    }

    interface ModeConfigB {
        int value2 = 2;
        int value1 = 1;
    }

    interface ModeConfigC {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
    }

    interface ModeConfigD {
        int value1 = 1;
    }

    interface ModeConfigE {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
    }

    interface ModeConfigF {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value6 = 6;
        int value9 = 9;
        int value4 = 4;
        int value5 = 5;
    }

    interface ModeConfigG {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value12 = 12;
        int value4 = 4;
        int value8 = 8;
    }

    interface ModeConfigH {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value6 = 6;
        int value12 = 12;
        int value4 = 4;
        int value5 = 5;
    }

    interface ModeConfigI {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value10 = 10;
        int value8 = 8;
        int value4 = 4;
        int value9 = 9;
    }

    interface ModeConfigJ {
        int value2 = 2;
        int value1 = 1;
        int value4 = 4;
    }

    interface ModeConfigK {
        int value2 = 2;
        int value1 = 1;
        int value4 = 4;
        int value12 = 12;
        int value8 = 8;
        int value9 = 9;
    }

    interface ModeConfigL {
        /**
         * This is the only negative code in these sets, and it is deprecated, so each use compiles
         * with a warning. A caller that checks codes against the range 1 to 6 would reject it.
         */
        @Deprecated
        int valueMinus1 = -1;
        int value1 = 1;
        int value5 = 5;
        int value6 = 6;
        int value3 = 3;
        int value2 = 2;
        int value4 = 4;
    }

    interface ModeConfigM {
        int value2 = 2;
        int value1 = 1;
        int value4 = 4;
        int value9 = 9;
        int value12 = 12;
        int value5 = 5;
        int value8 = 8;
    }

    interface ModeConfigN {
        int value6 = 6;
        int value1 = 1;
        int value8 = 8;
    }

    interface ModeConfigO {
        int value2 = 2;
        int value1 = 1;
        int value4 = 4;
    }

    interface ModeConfigP {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value6 = 6;
        int value7 = 7;
        int value4 = 4;
        int value5 = 5;
    }

    /**
     * These four strings are decrypted together when TextConfigA is first initialized,
     * independently of the int sets around them.
     */
    interface TextConfigA {
        String text1 = StringDecryptor.decrypt("");
        String text2 = StringDecryptor.decrypt("");
        String text3 = StringDecryptor.decrypt("");
        String text4 = StringDecryptor.decrypt("");
    }

    interface TextConfigB {
        String text1 = StringDecryptor.decrypt("");
        String text2 = StringDecryptor.decrypt("");
        String text3 = StringDecryptor.decrypt("");
    }

    interface ModeConfigQ {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value4 = 4;
    }

    /**
     * This is the only set that contains 0. An int field that was never assigned also reads 0, so
     * a 0 taken from here cannot be told apart from an unset value.
     */
    interface FlagConfigA {
        int value1 = 1;
        int value0 = 0;
    }

    interface ModeConfigR {
        int value3 = 3;
        int value1 = 1;
        int value4 = 4;
        int value8 = 8;
        int value5 = 5;
        int value6 = 6;
    }

    /**
     * FlagConfigB and FlagConfigC are separate types that each hold only value1 = 1, so their
     * codes compare equal.
     */
    interface FlagConfigB {
        int value1 = 1;
    }

    interface FlagConfigC {
        int value1 = 1;
    }

    interface ModeConfigS {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value4 = 4;
    }

    interface ModeConfigT {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value6 = 6;
        int value7 = 7;
        int value4 = 4;
        int value5 = 5;
    }

    interface ModeConfigU {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value4 = 4;
    }

    interface ModeConfigV {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value6 = 6;
        int value4 = 4;
        int value5 = 5;
    }

    interface ModeConfigW {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value4 = 4;
    }

    /**
     * The twelve codes cover 1 through 13 with 8 absent. A switch over them that receives 8
     * matches no case and falls through to its default.
     */
    interface ModeConfigX {
        int value2 = 2;
        int value1 = 1;
        int value13 = 13;
        int value10 = 10;
        int value9 = 9;
        int value3 = 3;
        int value11 = 11;
        int value6 = 6;
        int value7 = 7;
        int value4 = 4;
        int value5 = 5;
        int value12 = 12;
    }

    interface ModeConfigY {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
    }

    interface ModeConfigZ {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value7 = 7;
        int value6 = 6;
        int value4 = 4;
        int value5 = 5;
    }

    /**
     * ModeConfigAA, AB and AC hold the same six values, 1 to 6. Because they are plain ints in
     * separate interfaces, the compiler does not stop a value from one being used where another is
     * meant.
     */
    interface ModeConfigAA {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value6 = 6;
        int value4 = 4;
        int value5 = 5;
    }

    interface ModeConfigAB {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value6 = 6;
        int value4 = 4;
        int value5 = 5;
    }

    interface ModeConfigAC {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value6 = 6;
        int value4 = 4;
        int value5 = 5;
    }

    interface ModeConfigAD {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
    }

    interface ModeConfigAE {
        int value2 = 2;
        int value1 = 1;
    }

    interface ModeConfigAF {
        int value2 = 2;
        int value1 = 1;
        int value3 = 3;
        int value4 = 4;
        int value5 = 5;
    }

    /**
     * value5 and value5Alt both equal 5, so a comparison against 5 matches either name and cannot
     * show which one was used. value7, value3 and value5Alt are deprecated and warn when used, but
     * they still hold their numbers.
     */
    interface ModeConfigAG {
        int value2 = 2;
        int value1 = 1;
        int value11 = 11;
        int value8 = 8;
        @Deprecated
        int value7 = 7;
        @Deprecated
        int value3 = 3;
        int value9 = 9;
        int value5 = 5;
        int value6 = 6;
        int value4 = 4;
        @Deprecated
        int value5Alt = 5;
        int value10 = 10;
    }

    /**
     * There is no value1 in this set. The codes run from 2 through 15 and then jump to 18, leaving
     * 16 and 17 unused. The deprecated 9 and 7 still fall inside that range.
     */
    interface ModeConfigAH {
        int value3 = 3;
        int value14 = 14;
        int value15 = 15;
        int value2 = 2;
        int value13 = 13;
        int value10 = 10;
        int value8 = 8;
        @Deprecated
        int value9 = 9;
        int value18 = 18;
        int value11 = 11;
        int value6 = 6;
        @Deprecated
        int value7 = 7;
        int value4 = 4;
        int value5 = 5;
        int value12 = 12;
    }

    /**
     * These nineteen codes are spread from 1 to 29. An array indexed directly by code needs 30
     * slots (index 29 plus slot 0), not 19.
     */
    interface ModeConfigAI {
        int value2 = 2;
        int value26 = 26;
        int value20 = 20;
        int value21 = 21;
        int value1 = 1;
        int value17 = 17;
        int value27 = 27;
        int value29 = 29;
        int value12 = 12;
        int value8 = 8;
        int value4 = 4;
        int value23 = 23;
        int value15 = 15;
        int value7 = 7;
        int value25 = 25;
        int value22 = 22;
        int value5 = 5;
        int value6 = 6;
        int value16 = 16;
    }

    /**
     * The codes are 3, then 5 through 13, then 22 and 23, twelve in all. There is no 1, 2 or 4.
     */
    interface ModeConfigAJ {
        int value5 = 5;
        int value3 = 3;
        int value23 = 23;
        int value11 = 11;
        int value10 = 10;
        int value6 = 6;
        int value12 = 12;
        int value22 = 22;
        int value9 = 9;
        int value7 = 7;
        int value8 = 8;
        int value13 = 13;
    }

    /**
     * All 27 strings are decrypted one after another when this interface is first initialized. If
     * any one call fails, every field here becomes unreadable, not just the one that failed.
     */
    interface TextConfigC {
        String text1 = StringDecryptor.decrypt("");
        String text2 = StringDecryptor.decrypt("");
        /**
         * Although deprecated, this field is still decrypted during initialization like the
         * others, so no longer using it does not skip its call.
         */
        @Deprecated
        String text3 = StringDecryptor.decrypt("");
        String text4 = StringDecryptor.decrypt("");
        String text5 = StringDecryptor.decrypt("");
        String text6 = StringDecryptor.decrypt("");
        String text7 = StringDecryptor.decrypt("");
        String text8 = StringDecryptor.decrypt("");
        String text9 = StringDecryptor.decrypt("");
        String text10 = StringDecryptor.decrypt("");
        String text11 = StringDecryptor.decrypt("");
        String text12 = StringDecryptor.decrypt("");
        String text13 = StringDecryptor.decrypt("");
        String text14 = StringDecryptor.decrypt("");
        String text15 = StringDecryptor.decrypt("");
        String text16 = StringDecryptor.decrypt("");
        String text17 = StringDecryptor.decrypt("");
        String text18 = StringDecryptor.decrypt("");
        String text19 = StringDecryptor.decrypt("");
        String text20 = StringDecryptor.decrypt("");
        String text21 = StringDecryptor.decrypt("");
        String text22 = StringDecryptor.decrypt("");
        String text23 = StringDecryptor.decrypt("");
        String text24 = StringDecryptor.decrypt("");
        String text25 = StringDecryptor.decrypt("");
        String text26 = StringDecryptor.decrypt("");
        String text27 = StringDecryptor.decrypt("");
    }

    interface TextConfigD {
        String text1 = StringDecryptor.decrypt("");
        String text2 = StringDecryptor.decrypt("");
    }

    interface TextConfigE {
        String text1 = StringDecryptor.decrypt("");
        String text2 = StringDecryptor.decrypt("");
    }

    /**
     * The eighteen strings are decrypted in declaration order on the first access to any one of
     * them.
     */
    interface TextConfigF {
        String text1 = StringDecryptor.decrypt("");
        String text2 = StringDecryptor.decrypt("");
        String text3 = StringDecryptor.decrypt("");
        String text4 = StringDecryptor.decrypt("");
        String text5 = StringDecryptor.decrypt("");
        String text6 = StringDecryptor.decrypt("");
        String text7 = StringDecryptor.decrypt("");
        String text8 = StringDecryptor.decrypt("");
        String text9 = StringDecryptor.decrypt("");
        String text10 = StringDecryptor.decrypt("");
        String text11 = StringDecryptor.decrypt("");
        String text12 = StringDecryptor.decrypt("");
        String text13 = StringDecryptor.decrypt("");
        String text14 = StringDecryptor.decrypt("");
        String text15 = StringDecryptor.decrypt("");
        String text16 = StringDecryptor.decrypt("");
        String text17 = StringDecryptor.decrypt("");
        String text18 = StringDecryptor.decrypt("");
    }
}
