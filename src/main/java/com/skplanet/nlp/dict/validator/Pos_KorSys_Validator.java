package com.skplanet.nlp.dict.validator;

import com.skplanet.nlp.dict.validator.exception.NoSuchPosException;

import java.util.HashSet;
import java.util.Set;

/**
 * 사전 항목의 시작 음절(왼쪽), 끝 음절(오른쪽), 본인 품사 태그 검증
 */
public class Pos_KorSys_Validator implements Validator {
	//시작 음절 품사 집합 
	private static final String pos_left_allowed = "con,"+  // 음절 (앞음절)
		"nbn_n," + // 의존 명사 (앞음절)
		"ncn," + // 일반 명사 (앞음절)
		"np," + // 대명사 (앞음절)
		"pa_iss," + // 체언 수식 관형사 생략 (앞음절)
		"vcp," + // 지정사 긍정 (앞음절)
		"nbn_p," + // 의존 명사 (앞음절)
		"ncp," + // 복합 일반 명사 (앞음절)
		"xp," + // 접두사 (앞음절)
		"etn," + // 명사 형 어미 (앞음절)
		"etm," + // 관형사 형 어미 (앞음절)
		"nr1," + // 수사 (앞음절)
		"nr2," + // 수사 (앞음절)
		"nr3," + // 수사 (앞음절)
		"nq_etc," + // 기타 (앞음절)
		"nbu," + // 단위 명사 (앞음절)
		"nq_per2," + // 인명 0|1|2|(예외) 중 2 (앞음절)
		"xspa," + // 동사 파생 접두사 (앞음절)
		"nq_loc," + // 지명 1|2태그 둘다 (앞음절)
		"nq_per1," + // 인명 0|1|2|(예외) 중 1 (앞음절)
		"nq_juso," + // 주소 (앞음절)
		"jp_y," + // 긍정 판단격 조사 (앞음절)
		"mm1," + // 관형사 개별 (앞음절)
		"pa," + // 관형사, 용언철자, 체언 (앞음절)
		"xs_nbu," + // 단위성 접미사 (앞음절)
		"nq_per," + // 인명 0|1|2|(예외) 중 0 (앞음절)
		"j_nl," + // 부사격 조사 (앞음절)
		"nnc," + // 단독 일반 명사 (앞음절)
		"xspv," + // 동사 파생 접두사 (앞음절)
		"xsnp," + // 대명사 파생 접미사 (앞음절)
		"nno," + // 단독 일반 명사 (앞음절)
		"ascii," + // 영문 (앞음절)
		"j_yl," + // 접속 조사 (앞음절)
		"j_y," + // 접속 조사 (앞음절)
		"ma," + // 부사 (앞음절)
		"jp_n," + // 부정 판단격 조사 (앞음절)
		"mm," + // 관형사 (앞음절)
		"num_st," + // 수 (앞음절)
		"xsp," + // 접두사 (앞음절)
		"mx," + // 어미, 조사를 동반한 부사 (앞음절)
		"j_n," + // 일반 부사격 조사 (앞음절)
		"i," + // 감탄사 (앞음절)
		"nc_one_idx," + // 3자리 숫자가 아닌 수사 '사', 50, 동 같은 수사 0|1|(예외) 0/1 (앞음절)
		"xsn_nc_idx," + // 체언접미사 "3자리 수사 idx 0|1|(예외) 0/1" + n (앞음절)
		"ef," + // 종결 어미 (앞음절)
		"mmn," + // 관형사(년)
		"ep," + // 선어말 어미
		"hanum," + // 한글 숫자(하나)(왼쪽 음절)
		"num_ed," + // 순서를 나타내는 한글 숫자(첫째)(왼쪽 음절)
		"j_c," + // 인용 조사(고)(왼쪽 음절)
		"pv," + // 동사(왼쪽 음절)
		"mma," + // 관형사(아)(왼쪽 음절)
		"mmd," + // 관형사(들)(왼쪽 음절)
		"j_spe_n," + // 특수 부정 판단격 조사(가/라)(왼쪽 음절)
		"j_spe_yl"; // 특수 접속 조사(와/하고)(왼쪽 음절)
	
	//끝 음절 품사 집합 
	private static final String pos_right_allowed = "nbn_n_l," + // 의존 명사 (뒷음절)
		"xsp_yeo," + // 접두사 (뒷음절)
		"pa_iss," + // 체언 수식 관형사 생략 (뒷음절)
		"pv_con_yeo," + // 앞말의 동사에 붙는 연몡형 어미 (접속) (뒷음절)
		"hanum_l," + // 한글 숫자(하나)(오른쪽 음절) (뒷음절)
		"pa_s," + // 수식언(체언수식) (뒷음절)
		"etn," + // 명사 형 어미 (뒷음절)
		"nbn_n_n," + // 의존명사(뒷음절)
		"hanum_n," + // 한글 숫자(하나)(오른쪽 음절) (뒷음절)
		"etm," + // 관형사 형 어미 (뒷음절)
		"pv_con_woo," + // 앞말의 동사에 붙는 연몡형 어미 (접속)(왼쪽 사전) (뒷음절)
		"xp_nq_per_noidx," + // 인명 관련 품사 (뒷음절)
		"nq_per_n," + // 인명 (뒷음절)
		"nq_per_y," + // 인명 (뒷음절)
		"nq_loc_y," + // 지명 (뒷음절)
		"pv_eu," + // 앞말의 동사에 붙는 어미 (뒷음절)
		"pa_l," + // ex["특히"]의 ("특" + "하" + "이") (뒷음절)
		"nbn_n_y," + // 의존 명사 (뒷음절)
		"hanum_y," + // 한글 숫자(하나)(오른쪽 음절) (뒷음절)
		"pa_h," + // 관형,부사 접미사 ex["조용히"]의 ("조용" + "히") (뒷음절)
		"pv_con_eu," + // 앞말의 동사에 붙는 어미 (접속) (뒷음절)
		"pa_b," + // 관형,부사 접미사(르) (뒷음절)
		"nq_per_l," + // 인명 (뒷음절)
		"nq_loc_n," + // 지명 (뒷음절)
		"nq_loc_l," + // 지명 (뒷음절)
		"ef_end," + // 대화 중 종결 어미 (뒷음절)
		"np_y," + // 대명사 (뒷음절)
		"np_n," + // 대명사 (뒷음절)
		"ascii," + // 영문 (뒷음절)
		"pv_neo," + // 어미(네) (뒷음절)
		"pa_rg," + // 체언 수식 관형사 ex["새"] (뒷음절)
		"np_l," + // 대명사 (뒷음절)
		"xsp_rg," + // 뒷말과 한단어. ex["누구+모양"] (뒷음절)
		"nbn_p_y," + // 의존 명사 (뒷음절)
		"xsp_b," + // 접두사(부) (뒷음절)
		"mm," + // 관형사 (뒷음절)
		"num_st," + // 수 (뒷음절)
		"pv_s," + // 어간 (뒷음절)
		"nbn_p_n," + // 의존 명사 (뒷음절)
		"mx," + // 어미, 조사를 동반한 부사 (뒷음절)
		"j," + // 조사 (뒷음절)
		"pv_l," + // 서술격조사 (뒷음절)
		"i," + // 감탄사 (뒷음절)
		"ef," + // 종결 어미 (뒷음절)
		"pv_b," + // 보조용언 (뒷음절)
		"pv_d," + // 접미사(다) (뒷음절)
		"ep," + // 선어말 어미 (뒷음절)
		"pa_con_yeo," + // 부사격조사(여) (뒷음절)
		"con," + // 음절 (뒷음절)
		"nnc_y," + // 단독일반명사 (뒷음절)
		"xp_nq_etc_noidx," + // 수사 관련 품사 (뒷음절)
		"pa_eu," + // 관형,부사 접미사(으) (뒷음절)
		"vcp," + // 지정사 긍정 (뒷음절)
		"jp," + // 판단격 조사 (뒷음절)
		"efa," + // 접속어미 (뒷음절)
		"nq_per2_l," + // 인명 (뒷음절)
		"nnc_l," + // 단독일반명사 (뒷음절)
		"boe," + // 대화 중 시작 태그 (뒷음절)
		"nnc_n," + // 단독일반명사 (뒷음절)
		"nq_etc_y," + // 기타섞인 명사 (뒷음절)
		"pv_reo," + // 어지럼증 (어지럽 + eo + zeung) (뒷음절)
		"pv_rg," + // 형용사 (뒷음절)
		"pv_reu," + // 어지럼증 (어지럽 + eu + zeung) (뒷음절)
		"pv_yeo," + // 형용사 (뒷음절)
		"nq_etc_l," + // 기타섞인 명사 (뒷음절)
		"pa_con_eu," + // 부사격조사(으) (뒷음절)
		"nq_etc_n," + // 기타섞인 명사 (뒷음절)
		"xspa," + // 동사 파생 접두사 (뒷음절)
		"pa_reu," + // 듬직 (든 + zik + eu + ro) (뒷음절)
		"nq_per1," + // 인명 (뒷음절)
		"mm1," + // 관형사 개별(0/mm) (뒷음절)
		"xsp_con_yeo," + // 부사격 접두사(여) (뒷음절)
		"nq_per2_n," + // 인명 (뒷음절)
		"pa_yeo," + // 관형,부사 접미사([-이,히])(여) (뒷음절)
		"pa_reo," + // 듬직 (든 + zik + eo + ro) (뒷음절)
		"xsp_con_b," + // 부사성 접두사(부) (뒷음절)
		"nq_per2_y," + // 인명 (뒷음절)
		"nr3_l," + // 천단위 수 (뒷음절)
		"nr1_y," + // 수 (뒷음절)
		"pa_con_reo," + // 부사격 조사(으로)(접) (뒷음절)
		"nr3_n," + // 천단위 수 (뒷음절)
		"nc_one_idx_n," + // 3자리 숫자가 아닌 수사 '사', 50, 동 같은 수사 0|1|(예외) 0/1 (뒷음절)
		"ma_n," + // 부사 (뒷음절)
		"xsn_n," + // 체언접미사 (뒷음절)
		"pv_con_l," + // 앞말의 동사에 붙는 연몡형 어미 (접속) (뒷음절)
		"pv_woo," + // 앞말의 동사에 붙는 연몡형 어미 (접속)(왼쪽 사전) (뒷음절)
		"xsn_l," + // 체언접미사 (뒷음절)
		"ma_l," + // 부사 (뒷음절)
		"pa_con_reu," + // 스러운 듯 (스럽 + eu + reun + deus + si + reop + i) (뒷음절)
		"xspv," + // 동사 파생 접두사 (뒷음절)
		"ma_y," + // 부사 (뒷음절)
		"nno_n," + // 단독 일반 명사 (뒷음절)
		"nr2_l," + // 수 (뒷음절)
		"xsn_y," + // 체언접미사 (뒷음절)
		"nc_one_idx_l," + // 3자리 숫자가 아닌 수사 '사', 50, 동 같은 수사 0|1|(예외) 0/1 (뒷음절)
		"pv_con_s," + // 앞말의 동사에 붙는 연몡형 어미 (접속) (뒷음절)
		"pa_con_s," + // 부사격조사(서) (뒷음절)
		"pa_con_l," + // 부사격조사(로) (뒷음절)
		"pv_con_d," + // 듯 (뒷음절)
		"pv_con_b," + // 부사격조사(부) (뒷음절)
		"nc_one_idx_y," + // 3자리 숫자가 아닌 수사 '사', 50, 동 같은 수사 0|1|(예외) 0/1 (뒷음절)
		"nbu_e," + // 관형,부사 접미사(에) (뒷음절)
		"nq_juso_y," + // 주소 (뒷음절)
		"pv_con_reo," + // 에서 (pv_reo+con_se) (뒷음절)
		"ncn_l," + // 일반 명사 (뒷음절)
		"pv_geo," + // 어미(거나) (뒷음절)
		"ncp_n," + // 복합 일반 명사 (뒷음절)
		"pa_con_h," + // 관형,부사 접미사(오) (뒷음절)
		"ncp_l," + // 복합 일반 명사 (뒷음절)
		"pv_con_reu," + // 듬 (든 + reum + deu + reun) (뒷음절)
		"nbu_l," + // 단위 명사 (뒷음절)
		"pa_con_b," + // 부사격조사(바) (뒷음절)
		"ncn_n," + // 일반 명사 (뒷음절)
		"nq_juso_l," + // 주소 (뒷음절)
		"nq_juso_n," + // 주소 (뒷음절)
		"mmn," + // 관형사(년)(오른쪽음절) (뒷음절)
		"nbu_n," + // 단위 명사 (뒷음절)
		"ncn_y," + // 일반 명사 (뒷음절)
		"nr3_y," + // 천단위 수 (뒷음절)
		"nr1_n," + // 수 (뒷음절)
		"num_ed," + // 순서를 나타내는 한글 숫자(첫째)(오른쪽 음절) (뒷음절)
		"nr2_y," + // 수 (뒷음절)
		"mma," + // 관형사(아)(오른쪽 음절) (뒷음절)
		"ncp_y," + // 복합 일반 명사 (뒷음절)
		"nbu_y," + // 단위 명사 (뒷음절)
		"nr1_l," + // 수 (뒷음절)
		"mmd," + // 관형사(들)(오른쪽 음절) (뒷음절)
		"xp_nc_idx," + // 3자리 단위 수사 (100, 200) 0|1|2|(예외) 0/1/2 (뒷음절)
		"xp_nc_noidx"; // 3자리 단위 수사 (100, 200) 0|1|2|(예외) 0/1/2 (뒷음절)
	
	// 본인 품사 집합 
	private static final String pos_self_allowed = "jx," + // 보조사
		"nr," + // 수 (본인)
		"nng," + // 구어 1|2|(예외) 1 (본인)
		"np," + // 대명사 (본인)
		"vcp," + // 지정사 긍정 (본인)
		"nnb," + // 의존 명사 (본인)
		"xs," + // 접미사 (본인)
		"xp," + // 접두사 (본인)
		"etn," + // 명사 형 어미 (본인)
		"etm," + // 관형사 형 어미 (본인)
		"ec," + // 접속 어미 (본인)
		"jk," + // 격 조사 (본인)
		"nnk," + // 고유 명사 (본인)
		"ic," + // 서술격 불완전 긍정 지정사 (본인)
		"maj," + // 접속부사 (본인)
		"nnp," + // 보통 명사 (본인)
		"mag," + // 일반부사 1|2|(예외) 1 (본인)
		"ss," + // 말줄임표
		"va," + // 형용사
		"sw," + // 기타 기호 (논리 수학기호,화살표 등) (본인)
		"mm," + // 관형사 (본인)
		"xsn," + // 명사파생 접미사 (본인)
		"sp," + // 쉼표/가운뎃점/콜론/빗금 (본인)
		"sf," + // 마침표/물음표/느낌표 (본인)
		"xsv," + // 동사파생 접미사 (본인)
		"nnK," + // 고유 명사 (본인)
		"vv," + // 동사 (본인)
		"ef," + // 종결 어미 (본인)
		"vx," + // 보조 용언 (본인)
		"ep"; // 선어말 어미 (본인)

	/**
	 * Each set holds the tags of its matching comma-separated string above; lookups are exact and
	 * case-sensitive, so "nnK" and "nnk" are distinct members.
	 */
	private final Set<String> pos_left_set = new HashSet<String>();
	private final Set<String> pos_right_set = new HashSet<String>();
	private final Set<String> pos_self_set = new HashSet<String>();

	/**
	 * Next validator in the chain, run before this one's own checks; null ends the chain.
	 */
	private Validator validator = null;

	public Pos_KorSys_Validator() {
		this(null); // no next validator
	}
	/**
	 * The chained validator always runs first, so its exceptions surface before any tag check
	 * here.
	 */
	public Pos_KorSys_Validator(Validator validator) {
		this.validator = validator;

		init();
	}

	/**
	 * Fills the three lookup sets once per instance; duplicate tags in a string collapse into one
	 * set entry.
	 */
	private void init() { 
		// 1. 음절 품사 집합 초기화
		String[] arr = pos_left_allowed.split(",");
		// A trailing comma in a source string would not add an empty tag, since split drops
		// trailing empty strings.
		for(int i=0; i<arr.length; i++) pos_left_set.add(arr[i]);
		arr = pos_right_allowed.split(",");
		for(int i=0; i<arr.length; i++) pos_right_set.add(arr[i]);
		arr = pos_self_allowed.split(",");
		for(int i=0; i<arr.length; i++) pos_self_set.add(arr[i]);
	}

	/**
	 * Expects whitespace-separated fields with field 1 as the left tag, field 2 as the right tag
	 * and field 3 as the self tag; field 0 is the entry itself and is not checked here.
	 */
	@Override
	public void valid(String str) {
		// Delegation happens before the null check, so a null line still reaches the chained
		// validator.
		if(validator != null) validator.valid(str);
		if(str == null) return;

		// 1. 항목을 필드 단위로 분리
		String[] str_arr = str.split("\\s+"); // 공백 1개 이상으로 구분
		// A line with leading whitespace yields an empty first field, shifting every tag one
		// position to the right; callers that trim first avoid this.
		int str_arr_len = str_arr.length;
		// Short lines pass silently here, so rejecting them is left to a format validator in the
		// chain.
		if(str_arr_len < 5) return; // 필드가 5개 미만이면 검사하지 않음
		// 1.1. 시작 음절 품사 검사
		if(!pos_left_set.contains(str_arr[1])) {
			// The first failing check wins: a line with several bad tags reports only the left
			// one.
			throw new NoSuchPosException("No such pos-left-tag found ... ( " + str + " )");
		}
		// 1.2. 끝 음절 품사 검사
		if(!pos_right_set.contains(str_arr[2])) {
			throw new NoSuchPosException("No such pos-right-tag found ... ( " + str + " )");
		}
		// 1.3. 본인 품사 검사
		if(!pos_self_set.contains(str_arr[3])) {
			throw new NoSuchPosException("No such pos-self-tag found ... ( " + str + " )");
		}
	}

	/**
	 * Example: "#을\txsn_nc_idx xsn_l xsn 1000" splits into 5 fields, and xsn_nc_idx, xsn_l and xsn
	 * are members of the left, right and self sets.
	 */
	public static void main(String[] args) {
		Validator validator = new Format_Common_Validator(5, new Pos_KorSys_Validator());
		validator.valid("#을\txsn_nc_idx xsn_l xsn 1000");
	}

}
