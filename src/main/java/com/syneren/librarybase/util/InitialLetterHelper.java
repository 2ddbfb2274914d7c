/*
 * Reduces a text to one index letter by converting each character to uppercase pinyin with the
 * Pinyin library and keeping the first character only when it is A to Z.
 */
package com.syneren.librarybase.util;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * 首字母助手
 */
public class InitialLetterHelper {

    private static final InitialLetterHelper INSTANCE = new InitialLetterHelper();

    private InitialLetterHelper() {
    }

    public static InitialLetterHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 获取文本拼音首字母，非字母时返回"#"
     */
    public String getInitialLetter(String content) {
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            pinyin.append(Pinyin.toPinyin(content.charAt(i)).toUpperCase());
        }

        // For example, "123" gives "#", and an empty text also gives "#".
        return pinyin.length() > 0 && pinyin.toString().substring(0, 1).matches("[A-Z]") ? pinyin.toString().substring(0, 1) : "#";
    }
}
