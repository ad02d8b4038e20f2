package com.skplanet.nlp.sys.ucs;

import com.skplanet.config.Configuration;
import com.skplanet.nlp.hanja.Hanja;

/**
 * Tables of UCSConverter: UCS2_CODE_TABLE maps each UCS-2 code to its normative code (full-width
 * ASCII forms to ASCII, CJK ideographs to their Hangul reading from NLPDIC/CJKhanja.txt when it is
 * there, every other code to itself); UCS2_BLOCK_TABLE holds the sorted ranges of the Unicode 5.1
 * blocks of the BMP (Specials left out), whose index + 100 is the block number.
 */
public class UCSCodes {

	/**
	 * One entry for each of the 65536 UCS-2 codes, filled once when the class loads.
	 */
	public static final char[] UCS2_CODE_TABLE = new char[0x10000];

	static {
		// Every code maps to itself unless a step below changes it.
		for (int c = 0; c < UCS2_CODE_TABLE.length; c++)
			UCS2_CODE_TABLE[c] = (char) c;
		// FF01..FF5E map to 21..7E: full-width A (FF21) becomes 41, 'A'. The ideographic space
		// 3000 is not mapped.
		for (int c = 0xFF01; c <= 0xFF5E; c++)
			UCS2_CODE_TABLE[c] = (char) (c - 0xFF01 + 0x21);
		// The file is looked up through Configuration under resource/, relative to the working
		// directory; without it, ideographs keep their own codes.
		if (Configuration.getInstance().getResource("NLPDIC/CJKhanja.txt") != null) {
			Hanja hanja = new Hanja("NLPDIC");
			// Only 4E00..9FCF take a Hangul reading; Extension A and the compatibility ideographs
			// keep their own codes. The bound must stay below FFFF, or this char loop would never
			// end.
			for (char c = '\u4E00'; c <= '\u9FCF'; c++)
				UCS2_CODE_TABLE[c] = hanja.toHangul(c);
		}
	}

	/**
	 * Ranges are ascending and do not overlap; codes in the gaps, such as 0800..08FF or
	 * FFF0..FFFF, belong to no block. The index plus 100 is the block number: Hangul Syllables
	 * sits at index 120, block 220. Inserting a row renumbers every later block. This table is set
	 * up after the static block above, in textual order, so that block must not read it.
	 */
	public static final char[][] UCS2_BLOCK_TABLE = {
		{ 0x0000, 0x007F }, // 100 Basic Latin
		{ 0x0080, 0x00FF }, // 101 Latin-1 Supplement
		{ 0x0100, 0x017F }, // 102 Latin Extended-A
		{ 0x0180, 0x024F }, // 103 Latin Extended-B
		{ 0x0250, 0x02AF }, // 104 IPA Extensions
		{ 0x02B0, 0x02FF }, // 105 Spacing Modifier Letters
		{ 0x0300, 0x036F }, // 106 Combining Diacritical Marks
		{ 0x0370, 0x03FF }, // 107 Greek and Coptic
		{ 0x0400, 0x04FF }, // 108 Cyrillic
		{ 0x0500, 0x052F }, // 109 Cyrillic Supplement
		{ 0x0530, 0x058F }, // 110 Armenian
		{ 0x0590, 0x05FF }, // 111 Hebrew
		{ 0x0600, 0x06FF }, // 112 Arabic
		{ 0x0700, 0x074F }, // 113 Syriac
		{ 0x0750, 0x077F }, // 114 Arabic Supplement
		{ 0x0780, 0x07BF }, // 115 Thaana
		{ 0x07C0, 0x07FF }, // 116 NKo
		{ 0x0900, 0x097F }, // 117 Devanagari
		{ 0x0980, 0x09FF }, // 118 Bengali
		{ 0x0A00, 0x0A7F }, // 119 Gurmukhi
		{ 0x0A80, 0x0AFF }, // 120 Gujarati
		{ 0x0B00, 0x0B7F }, // 121 Oriya
		{ 0x0B80, 0x0BFF }, // 122 Tamil
		{ 0x0C00, 0x0C7F }, // 123 Telugu
		{ 0x0C80, 0x0CFF }, // 124 Kannada
		{ 0x0D00, 0x0D7F }, // 125 Malayalam
		{ 0x0D80, 0x0DFF }, // 126 Sinhala
		{ 0x0E00, 0x0E7F }, // 127 Thai
		{ 0x0E80, 0x0EFF }, // 128 Lao
		{ 0x0F00, 0x0FFF }, // 129 Tibetan
		{ 0x1000, 0x109F }, // 130 Myanmar
		{ 0x10A0, 0x10FF }, // 131 Georgian
		{ 0x1100, 0x11FF }, // 132 Hangul Jamo
		{ 0x1200, 0x137F }, // 133 Ethiopic
		{ 0x1380, 0x139F }, // 134 Ethiopic Supplement
		{ 0x13A0, 0x13FF }, // 135 Cherokee
		{ 0x1400, 0x167F }, // 136 Unified Canadian Aboriginal Syllabics
		{ 0x1680, 0x169F }, // 137 Ogham
		{ 0x16A0, 0x16FF }, // 138 Runic
		{ 0x1700, 0x171F }, // 139 Tagalog
		{ 0x1720, 0x173F }, // 140 Hanunoo
		{ 0x1740, 0x175F }, // 141 Buhid
		{ 0x1760, 0x177F }, // 142 Tagbanwa
		{ 0x1780, 0x17FF }, // 143 Khmer
		{ 0x1800, 0x18AF }, // 144 Mongolian
		{ 0x1900, 0x194F }, // 145 Limbu
		{ 0x1950, 0x197F }, // 146 Tai Le
		{ 0x1980, 0x19DF }, // 147 New Tai Lue
		{ 0x19E0, 0x19FF }, // 148 Khmer Symbols
		{ 0x1A00, 0x1A1F }, // 149 Buginese
		{ 0x1B00, 0x1B7F }, // 150 Balinese
		{ 0x1B80, 0x1BBF }, // 151 Sundanese
		{ 0x1C00, 0x1C4F }, // 152 Lepcha
		{ 0x1C50, 0x1C7F }, // 153 Ol Chiki
		{ 0x1D00, 0x1D7F }, // 154 Phonetic Extensions
		{ 0x1D80, 0x1DBF }, // 155 Phonetic Extensions Supplement
		{ 0x1DC0, 0x1DFF }, // 156 Combining Diacritical Marks Supplement
		{ 0x1E00, 0x1EFF }, // 157 Latin Extended Additional
		{ 0x1F00, 0x1FFF }, // 158 Greek Extended
		{ 0x2000, 0x206F }, // 159 General Punctuation
		{ 0x2070, 0x209F }, // 160 Superscripts and Subscripts
		{ 0x20A0, 0x20CF }, // 161 Currency Symbols
		{ 0x20D0, 0x20FF }, // 162 Combining Diacritical Marks for Symbols
		{ 0x2100, 0x214F }, // 163 Letterlike Symbols
		{ 0x2150, 0x218F }, // 164 Number Forms
		{ 0x2190, 0x21FF }, // 165 Arrows
		{ 0x2200, 0x22FF }, // 166 Mathematical Operators
		{ 0x2300, 0x23FF }, // 167 Miscellaneous Technical
		{ 0x2400, 0x243F }, // 168 Control Pictures
		{ 0x2440, 0x245F }, // 169 Optical Character Recognition
		{ 0x2460, 0x24FF }, // 170 Enclosed Alphanumerics
		{ 0x2500, 0x257F }, // 171 Box Drawing
		{ 0x2580, 0x259F }, // 172 Block Elements
		{ 0x25A0, 0x25FF }, // 173 Geometric Shapes
		{ 0x2600, 0x26FF }, // 174 Miscellaneous Symbols
		{ 0x2700, 0x27BF }, // 175 Dingbats
		{ 0x27C0, 0x27EF }, // 176 Miscellaneous Mathematical Symbols-A
		{ 0x27F0, 0x27FF }, // 177 Supplemental Arrows-A
		{ 0x2800, 0x28FF }, // 178 Braille Patterns
		{ 0x2900, 0x297F }, // 179 Supplemental Arrows-B
		{ 0x2980, 0x29FF }, // 180 Miscellaneous Mathematical Symbols-B
		{ 0x2A00, 0x2AFF }, // 181 Supplemental Mathematical Operators
		{ 0x2B00, 0x2BFF }, // 182 Miscellaneous Symbols and Arrows
		{ 0x2C00, 0x2C5F }, // 183 Glagolitic
		{ 0x2C60, 0x2C7F }, // 184 Latin Extended-C
		{ 0x2C80, 0x2CFF }, // 185 Coptic
		{ 0x2D00, 0x2D2F }, // 186 Georgian Supplement
		{ 0x2D30, 0x2D7F }, // 187 Tifinagh
		{ 0x2D80, 0x2DDF }, // 188 Ethiopic Extended
		{ 0x2DE0, 0x2DFF }, // 189 Cyrillic Extended-A
		{ 0x2E00, 0x2E7F }, // 190 Supplemental Punctuation
		{ 0x2E80, 0x2EFF }, // 191 CJK Radicals Supplement
		{ 0x2F00, 0x2FDF }, // 192 Kangxi Radicals
		{ 0x2FF0, 0x2FFF }, // 193 Ideographic Description Characters
		{ 0x3000, 0x303F }, // 194 CJK Symbols and Punctuation
		{ 0x3040, 0x309F }, // 195 Hiragana
		{ 0x30A0, 0x30FF }, // 196 Katakana
		{ 0x3100, 0x312F }, // 197 Bopomofo
		{ 0x3130, 0x318F }, // 198 Hangul Compatibility Jamo
		{ 0x3190, 0x319F }, // 199 Kanbun
		{ 0x31A0, 0x31BF }, // 200 Bopomofo Extended
		{ 0x31C0, 0x31EF }, // 201 CJK Strokes
		{ 0x31F0, 0x31FF }, // 202 Katakana Phonetic Extensions
		{ 0x3200, 0x32FF }, // 203 Enclosed CJK Letters and Months
		{ 0x3300, 0x33FF }, // 204 CJK Compatibility
		{ 0x3400, 0x4DBF }, // 205 CJK Unified Ideographs Extension A
		{ 0x4DC0, 0x4DFF }, // 206 Yijing Hexagram Symbols
		{ 0x4E00, 0x9FFF }, // 207 CJK Unified Ideographs
		{ 0xA000, 0xA48F }, // 208 Yi Syllables
		{ 0xA490, 0xA4CF }, // 209 Yi Radicals
		{ 0xA500, 0xA63F }, // 210 Vai
		{ 0xA640, 0xA69F }, // 211 Cyrillic Extended-B
		{ 0xA700, 0xA71F }, // 212 Modifier Tone Letters
		{ 0xA720, 0xA7FF }, // 213 Latin Extended-D
		{ 0xA800, 0xA82F }, // 214 Syloti Nagri
		{ 0xA840, 0xA87F }, // 215 Phags-pa
		{ 0xA880, 0xA8DF }, // 216 Saurashtra
		{ 0xA900, 0xA92F }, // 217 Kayah Li
		{ 0xA930, 0xA95F }, // 218 Rejang
		{ 0xAA00, 0xAA5F }, // 219 Cham
		{ 0xAC00, 0xD7AF }, // 220 Hangul Syllables
		{ 0xD800, 0xDB7F }, // 221 High Surrogates
		{ 0xDB80, 0xDBFF }, // 222 High Private Use Surrogates
		{ 0xDC00, 0xDFFF }, // 223 Low Surrogates
		{ 0xE000, 0xF8FF }, // 224 Private Use Area
		{ 0xF900, 0xFAFF }, // 225 CJK Compatibility Ideographs
		{ 0xFB00, 0xFB4F }, // 226 Alphabetic Presentation Forms
		{ 0xFB50, 0xFDFF }, // 227 Arabic Presentation Forms-A
		{ 0xFE00, 0xFE0F }, // 228 Variation Selectors
		{ 0xFE10, 0xFE1F }, // 229 Vertical Forms
		{ 0xFE20, 0xFE2F }, // 230 Combining Half Marks
		{ 0xFE30, 0xFE4F }, // 231 CJK Compatibility Forms
		{ 0xFE50, 0xFE6F }, // 232 Small Form Variants
		{ 0xFE70, 0xFEFF }, // 233 Arabic Presentation Forms-B
		{ 0xFF00, 0xFFEF }, // 234 Halfwidth and Fullwidth Forms
	};
}
