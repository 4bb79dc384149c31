/*
 * Hands each text back unchanged; the private constructor leaves only static use.
 */
package unnamed;

/**
 * 字符串解密：密文已不可得，返回参数本身
 */
public final class StringDecryptor {

    private StringDecryptor() {
    }

    public static String decrypt(String text) {
        return text;
    }
}
