package com.skplanet.nlp.dict.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.skplanet.nlp.dict.validator.exception.NoSuchPosException;
import com.skplanet.nlp.dict.validator.exception.WrongFormatException;

public class ValidatorMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String file(String text) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	private void assertRejected(Class<? extends RuntimeException> expected, String dict, String text) throws Exception {
		try {
			Validator_Main.main(new String[] { dict, file(text) });
			fail(dict + " accepted " + text);
		} catch (RuntimeException e) {
			assertEquals(expected, e.getClass());
		}
	}

	@Test
	public void goodDictionarySourcesPassSilently() throws Exception {
		Validator_Main.main(new String[] { "korpre", "resource/NLPDIC/KorPre.txt" });
		Validator_Main.main(new String[] { "KORPREUSR", file("사과를\t100\t사과\u0001/nng\u0001+를\u0001/jko\u0001=100\n") });
		Validator_Main.main(new String[] { "korsys", file("가\tpv pv_rg vv 100\n학교\tncn ncn_n nng 100\n") });
		Validator_Main.main(new String[] { "korchunk", file("수있\t0 0 vx\n\n공부하기\t0 0 vv\n") });
		Validator_Main.main(new String[] { "korne", file("서울시청\t8\n") });
	}

	@Test
	public void theFirstBadLineIsReported() throws Exception {
		assertRejected(WrongFormatException.class, "korpre", "사과를\t100\t사과\u0001/nng\u0001+를\u0001/jko\n");
		assertRejected(NoSuchPosException.class, "korpre", "사과를\t100\t사과\u0001/nnx\u0001=100\n");
		assertRejected(NoSuchPosException.class, "korsys", "가\tcon con_bad nng 10\n");
		assertRejected(WrongFormatException.class, "korsys", "abcdef\n");
		assertRejected(NoSuchPosException.class, "korchunk", "수있\t0 0 vx\n수있\t0 0 xx\n");
		assertRejected(WrongFormatException.class, "korne", "xy\n");
	}
}
