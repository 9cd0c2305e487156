/*
 * Converts text to toneless lowercase pinyin through pinyin4j, using one HanyuPinyinOutputFormat
 * configured once in the private constructor. getInstance returns the single instance created when
 * the class loads.
 */
package com.pribevan.wygj.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：每个汉字换成它的（第一个读音的）小写无声调拼音，ü 写作 v，其他字符原样保留。
 * 例如 "北京2号" 得到 "beijing2hao"。
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private HanyuPinyinOutputFormat format;

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * WITHOUT_TONE drops the tone digits pinyin4j would otherwise add, and WITH_V writes ü as v.
	 */
	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 词组解析
	 * 
	 * @param chs 要转换的字符串
	 * @return 拼音
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// chs must not be null; an empty input gives an empty result.
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 上面的格式组合是合法的，不会走到这里
			}
			// pinyin4j returns null for characters it has no reading for, such as digits and Latin
			// letters, so those are appended unchanged. For a character with several readings,
			// only the first reading is used.
			if (pinyins != null && pinyins.length > 0) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
