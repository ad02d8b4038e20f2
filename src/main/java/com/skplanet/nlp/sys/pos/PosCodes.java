/*
 * Defines three part-of-speech tag vocabularies, an M set of 35 tags, an L set of 87 and an R set
 * of 178, each a table of byte strings in which a tag's position is its number. Named short
 * constants give those positions for the L and R tables so code can refer to a tag by number; the
 * M table has no such constants and is reached only through search. PosConverter bounds its linear
 * searches with the three count constants. Each count, each table's order and each named index
 * must therefore be kept in step by hand, since nothing checks them against each other.
 */
package com.skplanet.nlp.sys.pos;

/**
 * Holds only static constants. The byte tables are built from string literals with getBytes()
 * once, when the class initializes. Their text is lowercase ASCII letters, digits and underscores,
 * except the uppercase K in the M entry nnK.
 */
public class PosCodes {
	
	/**
	 * Must equal the number of entries in M_Tag_Set (35, indices 0 to 34), because pos_find_mnum
	 * loops exactly this many times. A smaller value hides the last entries from lookup. A larger
	 * one throws ArrayIndexOutOfBoundsException for any tag not matched earlier.
	 */
	public static final short M_TAG_CNT    =   35;
	/**
	 * Equals the length of L_Tag_Set, 87, which is two above the last named L_ constant (85). The
	 * table's final entry, vcp at 86, has no constant, so the count cannot be taken from the
	 * highest constant.
	 */
	public static final short L_TAG_CNT    =   87;
	/**
	 * Equals the length of R_Tag_Set, 178. The named R_ constants stop at 176 and vcp sits unnamed
	 * at 177, so, as with L, the count is two above the last constant.
	 */
	public static final short R_TAG_CNT    =   178;

//-----------------------------------------------------------
// left side : relation rule
//-----------------------------------------------------------
	public static final short L_NUM_ST       = 0;
	/**
	 * Each L_ constant is the index of its text in L_Tag_Set, dense from 0, so L_NUM_ST is num_st
	 * and this is num_ed. Inserting a string anywhere but the end shifts every later entry and
	 * requires renumbering every constant after it.
	 */
	public static final short L_NUM_ED       = 1;
	public static final short L_NUM          = 2;
	public static final short L_CONNUM       = 3;
	public static final short L_SIGNNUM      = 4;
	public static final short L_ALPABET      = 5;
	public static final short L_CONALPABET   = 6;
	public static final short L_ASCII        = 7;
	public static final short L_HANUM        = 8;
	public static final short L_NBU          = 9;
	public static final short L_NBN_P        = 10;
	public static final short L_NBN_N        = 11;
	/**
	 * The four nq_ forms juso, per, loc and etc occupy 12 to 15, but nq_per1 and nq_per2 sit apart
	 * at 28 and 29, so the nq_ tags are not one contiguous range.
	 */
	public static final short L_NQ_JUSO      = 12;
	public static final short L_NQ_PER       = 13;
	public static final short L_NQ_LOC       = 14;
	public static final short L_NQ_ETC       = 15;
	public static final short L_NCP          = 16;
	public static final short L_NCN          = 17;
	public static final short L_NCN_F        = 18;
	public static final short L_NCP_F        = 19;
	public static final short L_NC_ONE_IDX   = 20;
	public static final short L_NC_ONE_NOIDX = 21;
	public static final short L_PV           = 22;
	public static final short L_PA           = 23;
	public static final short L_XSPV         = 24;
	public static final short L_XSPA         = 25;
	public static final short L_XS_NBU       = 26;
	public static final short L_PA_ISS       = 27;
	public static final short L_NQ_PER1      = 28;
	public static final short L_NQ_PER2      = 29;
	public static final short L_CON          = 30;
	public static final short L_NP           = 31;
	public static final short L_NNO          = 32;
	public static final short L_NNC          = 33;
	public static final short L_MMN          = 34;
	public static final short L_MMA          = 35;
	public static final short L_MMD          = 36;
	public static final short L_MA           = 37;
	public static final short L_I            = 38;
	/**
	 * The j_ and jp_ tags fill 39 to 52, fourteen entries, while R_Tag_Set has only j, jp and
	 * j_spe at 83 to 85. L and R numbers of similarly named tags therefore do not line up.
	 */
	public static final short L_J_N          = 39;
	public static final short L_J_YL         = 40;
	public static final short L_J_NL         = 41;
	public static final short L_J_Y          = 42;
	public static final short L_J_C          = 43;
	public static final short L_JP_Y         = 44;
	public static final short L_JP_N         = 45;
	public static final short L_J_SPE_N      = 46;
	public static final short L_J_SPE_YL     = 47;
	public static final short L_J_SPE_NL     = 48;
	public static final short L_J_SPE_Y      = 49;
	public static final short L_J_SPE_C      = 50;
	public static final short L_J_SPE_L      = 51;
	public static final short L_J_SPE_JP     = 52;
	public static final short L_XSP          = 53;
	public static final short L_XSNP         = 54;
	/**
	 * Alignment check: the table row j_spe_l, j_spe_jp, xsp, xsnp, ef starts at 51, so ef lands at
	 * 55, matching this constant, and ep follows at 56.
	 */
	public static final short L_EF           = 55;
	public static final short L_EP           = 56;
	public static final short L_ETN          = 57;
	public static final short L_XP           = 58;
	public static final short L_XSN_NCP      = 59;
	/**
	 * The xsn_ tags run contiguously from xsn_ncp at 59 to xsn_nc_noidx at 70, twelve entries.
	 * Where a pair exists, each idx form comes directly before its noidx form, except per2, which
	 * has only a noidx entry at 62.
	 */
	public static final short L_XSN_NQ_PER_IDX   = 60;
	public static final short L_XSN_NQ_PER_NOIDX = 61;
	public static final short L_XSN_NQ_PER2_NOIDX= 62;
	public static final short L_XSN_NQ_WRK_IDX   = 63;
	public static final short L_XSN_NQ_WRK_NOIDX = 64;
	public static final short L_XSN_NQ_LOC_IDX   = 65;
	public static final short L_XSN_NQ_LOC_NOIDX = 66;
	public static final short L_XSN_NQ_ETC_IDX   = 67;
	public static final short L_XSN_NQ_ETC_NOIDX = 68;
	public static final short L_XSN_NC_IDX       = 69;
	public static final short L_XSN_NC_NOIDX     = 70;
	/**
	 * boe and eoe are 71 and 72 here, 24 and 25 in M_Tag_Set, and 153 and 154 in R_Tag_Set. The
	 * same text has a different number in each table, so a number is meaningful only with the
	 * table it came from.
	 */
	public static final short L_BOE              = 71;
	public static final short L_EOE              = 72;
	/**
	 * Lookup matches whole byte arrays, so the M entry unk (index 28) is not this unknown.
	 * pos_find_lnum given the bytes of unk returns -1, and so does any prefix such as num_ against
	 * num_st.
	 */
	public static final short L_UNKNOWN          = 73;
	public static final short L_UNOUN            = 74;
	public static final short L_ENG              = 75;
	public static final short L_NUMB             = 76;
	public static final short L_HANJA            = 77;
	public static final short L_MARK             = 78;
	public static final short L_MM               = 79;
	public static final short L_MX               = 80;
	public static final short L_MM1              = 81;
	public static final short L_NR1              = 82;
	public static final short L_NR2              = 83;
	public static final short L_NR3              = 84;
	/**
	 * Last named L index. The table continues with vcp at 86, which is reachable only through the
	 * number 86 itself, for example as returned by pos_find_lnum.
	 */
	public static final short L_ETM              = 85;

//-----------------------------------------------------------
// right side : relation rule
//-----------------------------------------------------------
	public static final short R_HANUM_N          = 0;
	/**
	 * R_ constants follow the L_ rule: each is the position of its text in R_Tag_Set, dense from 0
	 * (hanum_n), so this is hanum_y.
	 */
	public static final short R_HANUM_Y          = 1;
	public static final short R_HANUM_L          = 2;
	public static final short R_HANUM_X          = 3;
	/**
	 * num_st, num_ed and num are 0 to 2 on the L side but 4 to 6 here, after the four hanum_
	 * entries.
	 */
	public static final short R_NUM_ST           = 4;
	public static final short R_NUM_ED           = 5;
	public static final short R_NUM              = 6;
	/**
	 * R orders these as ascii, alpabet, conalpabet (7, 8, 9), whereas L has alpabet, conalpabet,
	 * ascii (5, 6, 7). Only ascii happens to share number 7 on both sides.
	 */
	public static final short R_ASCII            = 7;
	public static final short R_ALPABET          = 8;
	public static final short R_CONALPABET       = 9;
	public static final short R_CONNUM           = 10;
	public static final short R_SIGNNUM          = 11;
	public static final short R_NUM_N            = 12;
	public static final short R_NUM_Y            = 13;
	public static final short R_NUM_L            = 14;
	public static final short R_NUM_X            = 15;
	public static final short R_NQ_PER1          = 16;
	public static final short R_NQ_JUSO_N        = 17;
	public static final short R_NQ_JUSO_Y        = 18;
	public static final short R_NQ_JUSO_L        = 19;
	public static final short R_NQ_PER_N         = 20;
	public static final short R_NQ_PER_Y         = 21;
	public static final short R_NQ_PER_L         = 22;
	public static final short R_NQ_PER2_N        = 23;
	public static final short R_NQ_PER2_Y        = 24;
	public static final short R_NQ_PER2_L        = 25;
	public static final short R_NQ_LOC_N         = 26;
	public static final short R_NQ_LOC_Y         = 27;
	public static final short R_NQ_LOC_L         = 28;
	public static final short R_NQ_ETC_N         = 29;
	public static final short R_NQ_ETC_Y         = 30;
	public static final short R_NQ_ETC_L         = 31;
	public static final short R_NCP_N            = 32;
	public static final short R_NCP_Y            = 33;
	public static final short R_NCP_L            = 34;
	/**
	 * Within ncp_f the table order is y, l, n (35, 36, 37), unlike the n, y, l order of ncp (32 to
	 * 34) and ncn_f (41 to 43). The constants follow the table, so a suffix cannot be found from a
	 * base index plus a fixed offset.
	 */
	public static final short R_NCP_F_Y          = 35;
	public static final short R_NCP_F_L          = 36;
	public static final short R_NCP_F_N          = 37;
	public static final short R_NCN_N            = 38;
	public static final short R_NCN_Y            = 39;
	public static final short R_NCN_L            = 40;
	public static final short R_NCN_F_N          = 41;
	public static final short R_NCN_F_Y          = 42;
	public static final short R_NCN_F_L          = 43;
	public static final short R_NCP_NX           = 44;
	public static final short R_NCP_YX           = 45;
	public static final short R_NCP_LX           = 46;
	public static final short R_NCN_NX           = 47;
	public static final short R_NCN_YX           = 48;
	public static final short R_NCN_LX           = 49;
	public static final short R_NC_ONE_IDX_N     = 50;
	public static final short R_NC_ONE_IDX_Y     = 51;
	public static final short R_NC_ONE_IDX_L     = 52;
	public static final short R_NC_ONE_NOIDX_N   = 53;
	public static final short R_NC_ONE_NOIDX_Y   = 54;
	public static final short R_NC_ONE_NOIDX_L   = 55;
	public static final short R_NBU_E            = 56;
	public static final short R_NBU_N            = 57;
	public static final short R_NBU_Y            = 58;
	public static final short R_NBU_L            = 59;
	public static final short R_NBN_P_N          = 60;
	public static final short R_NBN_P_Y          = 61;
	public static final short R_NBN_P_L          = 62;
	public static final short R_NBN_N_N          = 63;
	public static final short R_NBN_N_Y          = 64;
	public static final short R_NBN_N_L          = 65;
	public static final short R_CON              = 66;
	public static final short R_NP_N             = 67;
	public static final short R_NP_Y             = 68;
	public static final short R_NP_L             = 69;
	public static final short R_NNO_N            = 70;
	public static final short R_NNO_Y            = 71;
	public static final short R_NNO_L            = 72;
	public static final short R_NNC_N            = 73;
	public static final short R_NNC_Y            = 74;
	public static final short R_NNC_L            = 75;
	public static final short R_MMN              = 76;
	public static final short R_MMA              = 77;
	public static final short R_MMD              = 78;
	public static final short R_MA_N             = 79;
	public static final short R_MA_Y             = 80;
	public static final short R_MA_L             = 81;
	public static final short R_I                = 82;
	public static final short R_J                = 83;
	public static final short R_JP               = 84;
	public static final short R_J_SPE            = 85;
	/**
	 * pv_ spans 86 to 108: twelve plain forms from rg to s, then eleven con_ forms in the same
	 * order without rg. Each con_ index is therefore the plain index plus 11, for example yeo 87
	 * to con_yeo 98 and s 97 to con_s 108.
	 */
	public static final short R_PV_RG            = 86;
	public static final short R_PV_YEO           = 87;
	public static final short R_PV_GEO           = 88;
	public static final short R_PV_NEO           = 89;
	public static final short R_PV_EU            = 90;
	public static final short R_PV_REU           = 91;
	public static final short R_PV_WOO           = 92;
	public static final short R_PV_REO           = 93;
	public static final short R_PV_D             = 94;
	public static final short R_PV_L             = 95;
	public static final short R_PV_B             = 96;
	public static final short R_PV_S             = 97;
	public static final short R_PV_CON_YEO       = 98;
	public static final short R_PV_CON_GEO       = 99;
	public static final short R_PV_CON_NEO       = 100;
	public static final short R_PV_CON_EU        = 101;
	public static final short R_PV_CON_REU       = 102;
	public static final short R_PV_CON_WOO       = 103;
	public static final short R_PV_CON_REO       = 104;
	public static final short R_PV_CON_D         = 105;
	public static final short R_PV_CON_L         = 106;
	public static final short R_PV_CON_B         = 107;
	public static final short R_PV_CON_S         = 108;
	/**
	 * pa_ has ten plain forms (109 to 118) and eight con_ forms (119 to 126), because rg and iss
	 * have no con_ form. The offset is 8 here (yeo 111 to 119, h 118 to 126), not pv_'s 11, so
	 * each group must be checked separately when entries are added.
	 */
	public static final short R_PA_RG            = 109;
	public static final short R_PA_ISS           = 110;
	public static final short R_PA_YEO           = 111;
	public static final short R_PA_EU            = 112;
	public static final short R_PA_REU           = 113;
	public static final short R_PA_REO           = 114;
	public static final short R_PA_L             = 115;
	public static final short R_PA_B             = 116;
	public static final short R_PA_S             = 117;
	public static final short R_PA_H             = 118;
	public static final short R_PA_CON_YEO       = 119;
	public static final short R_PA_CON_EU        = 120;
	public static final short R_PA_CON_REU       = 121;
	public static final short R_PA_CON_REO       = 122;
	public static final short R_PA_CON_L         = 123;
	public static final short R_PA_CON_B         = 124;
	public static final short R_PA_CON_S         = 125;
	public static final short R_PA_CON_H         = 126;
	public static final short R_XSPV             = 127;
	public static final short R_XSPA             = 128;
	/**
	 * xsp_ has plain rg, yeo, b (129 to 131) and con_yeo, con_b (132, 133), an offset of 2 from
	 * the plain yeo and b.
	 */
	public static final short R_XSP_RG           = 129;
	public static final short R_XSP_YEO          = 130;
	public static final short R_XSP_B            = 131;
	public static final short R_XSP_CON_YEO      = 132;
	public static final short R_XSP_CON_B        = 133;
	/**
	 * Here ep precedes ef (134, 135), the reverse of L, where ef is 55 and ep 56. ef_end and efa
	 * follow ef at 136 and 137.
	 */
	public static final short R_EP               = 134;
	public static final short R_EF               = 135;
	public static final short R_EF_END           = 136;
	public static final short R_EFA              = 137;
	public static final short R_ETN              = 138;
	/**
	 * The xp_ entries 139 to 146 pair idx and noidx for nq_per, nq_loc, nq_etc and nc. The L
	 * side's xsn_nq_per2_noidx and xsn_nq_wrk_ tags have no xp_ counterpart here.
	 */
	public static final short R_XP_NQ_PER_IDX    = 139;
	public static final short R_XP_NQ_PER_NOIDX  = 140;
	public static final short R_XP_NQ_LOC_IDX    = 141;
	public static final short R_XP_NQ_LOC_NOIDX  = 142;
	public static final short R_XP_NQ_ETC_IDX    = 143;
	public static final short R_XP_NQ_ETC_NOIDX  = 144;
	public static final short R_XP_NC_IDX        = 145;
	public static final short R_XP_NC_NOIDX      = 146;
	public static final short R_XSN_N            = 147;
	public static final short R_XSN_Y            = 148;
	public static final short R_XSN_L            = 149;
	public static final short R_XSN_NCP_N        = 150;
	public static final short R_XSN_NCP_Y        = 151;
	public static final short R_XSN_NCP_L        = 152;
	public static final short R_BOE              = 153;
	public static final short R_EOE              = 154;
	public static final short R_UNKNOWN          = 155;
	public static final short R_UNOUN_N          = 156;
	public static final short R_UNOUN_Y          = 157;
	public static final short R_UNOUN_L          = 158;
	public static final short R_ENG_N            = 159;
	public static final short R_ENG_Y            = 160;
	/**
	 * eng uses c as its third suffix at 161, where the neighbouring unoun group uses l (158), so
	 * suffix letters are not uniform across groups.
	 */
	public static final short R_ENG_C            = 161;
	public static final short R_HANJA            = 162;
	public static final short R_MARK             = 163;
	public static final short R_MM               = 164;
	public static final short R_MX               = 165;
	public static final short R_MM1              = 166;
	/**
	 * The nr1 to nr3 groups each take three slots in n, y, l order, so the n form of nrK is 167
	 * plus 3 times (K minus 1): nr2_n is 170 and nr3_n is 173.
	 */
	public static final short R_NR1_N            = 167;
	public static final short R_NR1_Y            = 168;
	public static final short R_NR1_L            = 169;
	public static final short R_NR2_N            = 170;
	public static final short R_NR2_Y            = 171;
	public static final short R_NR2_L            = 172;
	public static final short R_NR3_N            = 173;
	public static final short R_NR3_Y            = 174;
	public static final short R_NR3_L            = 175;
	/**
	 * Last named R index. vcp follows unnamed at 177, the 178th entry counted by R_TAG_CNT.
	 */
	public static final short R_ETM              = 176;
	
    /**
     * Table position is the M number: xp is 0 and _ is 34. nnK (32) and nnk (33) are separate
     * entries because comparison is byte-exact and case-sensitive, so lowercase input never finds
     * 32. Several texts here (np, mm, ef, ep, etn, boe, eoe, etm, vcp) also occur in L or R at
     * different indices.
     */
    public static final byte[][] M_Tag_Set = {

            "xp".getBytes(), "xs".getBytes(), "sn".getBytes(), "nn".getBytes(), "sl".getBytes(), "sp".getBytes(),
            "nr".getBytes(), "nnb".getBytes(), "nnp".getBytes(), "nng".getBytes(), "vv".getBytes(), "va".getBytes(),
            "mag".getBytes(), "vx".getBytes(), "maj".getBytes(), "np".getBytes(), "mm".getBytes(), "ic".getBytes(),
            "jk".getBytes(), "xsv".getBytes(), "ef".getBytes(), "ep".getBytes(), "etn".getBytes(), "xsn".getBytes(),
            "boe".getBytes(), "eoe".getBytes(), "sh".getBytes(), "etm".getBytes(),
            "unk".getBytes(),"jx".getBytes(),"ec".getBytes(),"vcp".getBytes(), "nnK".getBytes() ,"nnk".getBytes(), "_".getBytes()
    };

    /**
     * The order must mirror the L_ constants one for one, with vcp appended at 86. Rows are
     * grouped only for layout. Entries are compared whole, so mm (79), mm1 (81) and mmn, mma, mmd
     * (34 to 36) never match each other.
     */
    public static final byte[][] L_Tag_Set = {
            "num_st".getBytes(), "num_ed".getBytes(), "num".getBytes(), "connum".getBytes(), "signnum".getBytes(),
            "alpabet".getBytes(), "conalpabet".getBytes(), "ascii".getBytes(), "hanum".getBytes(), "nbu".getBytes(),
            "nbn_p".getBytes(), "nbn_n".getBytes(), "nq_juso".getBytes(), "nq_per".getBytes(), "nq_loc".getBytes(),
            "nq_etc".getBytes(), "ncp".getBytes(), "ncn".getBytes(), "ncn_f".getBytes(), "ncp_f".getBytes(),
            "nc_one_idx".getBytes(), "nc_one_noidx".getBytes(), "pv".getBytes(), "pa".getBytes(), "xspv".getBytes(),
            "xspa".getBytes(), "xs_nbu".getBytes(), "pa_iss".getBytes(), "nq_per1".getBytes(), "nq_per2".getBytes(),
            "con".getBytes(), "np".getBytes(), "nno".getBytes(), "nnc".getBytes(), "mmn".getBytes(), "mma".getBytes(),
            "mmd".getBytes(), "ma".getBytes(), "i".getBytes(), "j_n".getBytes(), "j_yl".getBytes(), "j_nl".getBytes(),
            "j_y".getBytes(), "j_c".getBytes(), "jp_y".getBytes(), "jp_n".getBytes(), "j_spe_n".getBytes(),
            "j_spe_yl".getBytes(), "j_spe_nl".getBytes(), "j_spe_y".getBytes(), "j_spe_c".getBytes(),
            "j_spe_l".getBytes(), "j_spe_jp".getBytes(), "xsp".getBytes(), "xsnp".getBytes(), "ef".getBytes(),
            "ep".getBytes(), "etn".getBytes(), "xp".getBytes(), "xsn_ncp".getBytes(), "xsn_nq_per_idx".getBytes(),
            "xsn_nq_per_noidx".getBytes(), "xsn_nq_per2_noidx".getBytes(), "xsn_nq_wrk_idx".getBytes(),
            "xsn_nq_wrk_noidx".getBytes(), "xsn_nq_loc_idx".getBytes(), "xsn_nq_loc_noidx".getBytes(),
            "xsn_nq_etc_idx".getBytes(), "xsn_nq_etc_noidx".getBytes(), "xsn_nc_idx".getBytes(),
            "xsn_nc_noidx".getBytes(), "boe".getBytes(), "eoe".getBytes(), "unknown".getBytes(), "unoun".getBytes(),
            "eng".getBytes(), "numb".getBytes(), "hanja".getBytes(), "mark".getBytes(), "mm".getBytes(), "mx".getBytes(),
            "mm1".getBytes(), "nr1".getBytes(), "nr2".getBytes(), "nr3".getBytes(), "etm".getBytes(),"vcp".getBytes()
    }; 

    /**
     * The order must mirror the R_ constants one for one, 178 entries with vcp appended at 177.
     * Adding a tag means appending here, adding its constant and raising R_TAG_CNT together.
     */
    public static final byte[][] R_Tag_Set = {

            "hanum_n".getBytes(), "hanum_y".getBytes(), "hanum_l".getBytes(), "hanum_x".getBytes(), "num_st".getBytes(),
            "num_ed".getBytes(), "num".getBytes(), "ascii".getBytes(), "alpabet".getBytes(), "conalpabet".getBytes(),
            "connum".getBytes(), "signnum".getBytes(), "num_n".getBytes(), "num_y".getBytes(), "num_l".getBytes(),
            "num_x".getBytes(), "nq_per1".getBytes(), "nq_juso_n".getBytes(), "nq_juso_y".getBytes(),
            "nq_juso_l".getBytes(), "nq_per_n".getBytes(), "nq_per_y".getBytes(), "nq_per_l".getBytes(),
            "nq_per2_n".getBytes(), "nq_per2_y".getBytes(), "nq_per2_l".getBytes(), "nq_loc_n".getBytes(),
            "nq_loc_y".getBytes(), "nq_loc_l".getBytes(), "nq_etc_n".getBytes(), "nq_etc_y".getBytes(),
            "nq_etc_l".getBytes(), "ncp_n".getBytes(), "ncp_y".getBytes(), "ncp_l".getBytes(), "ncp_f_y".getBytes(),
            "ncp_f_l".getBytes(), "ncp_f_n".getBytes(), "ncn_n".getBytes(), "ncn_y".getBytes(), "ncn_l".getBytes(),
            "ncn_f_n".getBytes(), "ncn_f_y".getBytes(), "ncn_f_l".getBytes(), "ncp_nx".getBytes(), "ncp_yx".getBytes(),
            "ncp_lx".getBytes(), "ncn_nx".getBytes(), "ncn_yx".getBytes(), "ncn_lx".getBytes(),
            "nc_one_idx_n".getBytes(), "nc_one_idx_y".getBytes(), "nc_one_idx_l".getBytes(),
            "nc_one_noidx_n".getBytes(), "nc_one_noidx_y".getBytes(), "nc_one_noidx_l".getBytes(), "nbu_e".getBytes(),
            "nbu_n".getBytes(), "nbu_y".getBytes(), "nbu_l".getBytes(), "nbn_p_n".getBytes(), "nbn_p_y".getBytes(),
            "nbn_p_l".getBytes(), "nbn_n_n".getBytes(), "nbn_n_y".getBytes(), "nbn_n_l".getBytes(), "con".getBytes(),
            "np_n".getBytes(), "np_y".getBytes(), "np_l".getBytes(), "nno_n".getBytes(), "nno_y".getBytes(),
            "nno_l".getBytes(), "nnc_n".getBytes(), "nnc_y".getBytes(), "nnc_l".getBytes(), "mmn".getBytes(),
            "mma".getBytes(), "mmd".getBytes(), "ma_n".getBytes(), "ma_y".getBytes(), "ma_l".getBytes(), "i".getBytes(),
            "j".getBytes(), "jp".getBytes(), "j_spe".getBytes(), "pv_rg".getBytes(), "pv_yeo".getBytes(),
            "pv_geo".getBytes(), "pv_neo".getBytes(), "pv_eu".getBytes(), "pv_reu".getBytes(), "pv_woo".getBytes(),
            "pv_reo".getBytes(), "pv_d".getBytes(), "pv_l".getBytes(), "pv_b".getBytes(), "pv_s".getBytes(),
            "pv_con_yeo".getBytes(), "pv_con_geo".getBytes(), "pv_con_neo".getBytes(), "pv_con_eu".getBytes(),
            "pv_con_reu".getBytes(), "pv_con_woo".getBytes(), "pv_con_reo".getBytes(), "pv_con_d".getBytes(),
            "pv_con_l".getBytes(), "pv_con_b".getBytes(), "pv_con_s".getBytes(), "pa_rg".getBytes(),
            "pa_iss".getBytes(), "pa_yeo".getBytes(), "pa_eu".getBytes(), "pa_reu".getBytes(), "pa_reo".getBytes(),
            "pa_l".getBytes(), "pa_b".getBytes(), "pa_s".getBytes(), "pa_h".getBytes(), "pa_con_yeo".getBytes(),
            "pa_con_eu".getBytes(), "pa_con_reu".getBytes(), "pa_con_reo".getBytes(), "pa_con_l".getBytes(),
            "pa_con_b".getBytes(), "pa_con_s".getBytes(), "pa_con_h".getBytes(), "xspv".getBytes(), "xspa".getBytes(),
            "xsp_rg".getBytes(), "xsp_yeo".getBytes(), "xsp_b".getBytes(), "xsp_con_yeo".getBytes(),
            "xsp_con_b".getBytes(), "ep".getBytes(), "ef".getBytes(), "ef_end".getBytes(), "efa".getBytes(),
            "etn".getBytes(), "xp_nq_per_idx".getBytes(), "xp_nq_per_noidx".getBytes(), "xp_nq_loc_idx".getBytes(),
            "xp_nq_loc_noidx".getBytes(), "xp_nq_etc_idx".getBytes(), "xp_nq_etc_noidx".getBytes(),
            "xp_nc_idx".getBytes(), "xp_nc_noidx".getBytes(), "xsn_n".getBytes(), "xsn_y".getBytes(),
            "xsn_l".getBytes(), "xsn_ncp_n".getBytes(), "xsn_ncp_y".getBytes(), "xsn_ncp_l".getBytes(),
            "boe".getBytes(), "eoe".getBytes(), "unknown".getBytes(), "unoun_n".getBytes(), "unoun_y".getBytes(),
            "unoun_l".getBytes(), "eng_n".getBytes(), "eng_y".getBytes(), "eng_c".getBytes(), "hanja".getBytes(),
            "mark".getBytes(), "mm".getBytes(), "mx".getBytes(), "mm1".getBytes(), "nr1_n".getBytes(),
            "nr1_y".getBytes(), "nr1_l".getBytes(), "nr2_n".getBytes(), "nr2_y".getBytes(), "nr2_l".getBytes(),
            "nr3_n".getBytes(), "nr3_y".getBytes(), "nr3_l".getBytes(), "etm".getBytes(),"vcp".getBytes()
    };
}
