/*
 * Holds one analyzed morpheme: its text, tag bytes, start and length in UCS2 and UTF-8 form, the
 * token, chunk, phrase and sentence indexes it belongs to, optional range items, and the predicate
 * matches that point at it. Equality and hashing look only at tag and text, so two morphs at
 * different positions still compare equal. The array setters copy their input and ignore null,
 * while the getters hand back the held array itself. The predicate list is created lazily on the
 * first add.
 */
package com.skplanet.nlp.morph;

import com.skplanet.nlp.match.Match;
import com.skplanet.nlp.phrase.PhraseItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Morph {
    /**
     * Folds in only what equals compares, tag and text, with the usual 31 multiplier, so equal
     * morphs have equal hash codes. Arrays are hashed by content through Arrays.hashCode.
     */
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(pos);
		result = prime * result + Arrays.hashCode(text);
		return result;
	}

	/**
	 * Because of the getClass check, a subclass instance never equals a plain Morph even with the
	 * same tag and text. Arrays.equals counts two nulls as equal, so two morphs from the no-arg
	 * constructor are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		/* 품사와 텍스트만 비교한다 */
		Morph other = (Morph) obj;
		if (!Arrays.equals(pos, other.pos))
			return false;
		if (!Arrays.equals(text, other.text))
			return false;
		return true;
	}

	/*
     * 번호 및 텍스트
     */
    private int number = 0;             /* 형태소의 순번(첫번째형태소부터 0,1,2, ...) */
    private char[] text = null;         /* 형태소 분석 단어 */
    /**
     * Stays null until setTextDokUm is called, and getTextDokUmStr throws NullPointerException
     * while it is null.
     */
    private char[] textDokUm = null;    /** 형태소별 띄어쓰기교정시 신규 단어 저장 **/ 

    /*
     * Position / Length
     */
    private int position = 0;        /* 0, 2, 4 ... 과 같은 UCS2 문자열 시작 위치 */
    private int length = 0;            /* UCS2 문자열 길이 */

    /*
     * UTF8 문자열로 변환된 것에 대한 Position / Length
     */
    private byte[] utf8 = null;
    /**
     * Set separately from the utf8 array, so nothing in this class keeps these two values
     * consistent with it.
     */
    private int utf8Position = 0;
    private int utf8Length = 0;

    /*
     * 품사 Tag
     */
    private byte[] pos = null;

    /*
     * 번호 List
     * 단 이절의 정보가 없을 경우에는 -1을 넣는다
     */
    private int tokenNumber = -1;
    private int chunkNumber = -1;
    private int phraseNumber = -1;
    /**
     * Starts at 0 rather than -1, so an unset sentence number looks the same as the first
     * sentence.
     */
    private int sentenceNumber = 0;

    /*
     * 기타 절의 정보 List 아래에서 나타내는 것은 Range이다.
     */
    private PhraseItem chunkItem = null;
    private PhraseItem neItem = null;
    private PhraseItem cnounItem = null;

    /*
     * 형태소가 가리키는 용언(동사)들의 격 정보
     */
    private List<Match> predicateMatchs = null;


    public Morph() { }
    /**
     * The tag is encoded with the platform default charset, the same one getPosStr and
     * equals_pos(String) decode with. Positions, lengths and utf8 keep their defaults. A null
     * morph_str or pos_tag throws NullPointerException.
     */
    public Morph(String morph_str, String pos_tag, int token_number) {
        this.text = morph_str.toCharArray();
        this.pos = pos_tag.getBytes();
        this.tokenNumber = token_number;
    }
    
	public void printMorph() {
	}
    
    /*******************************************************************************************/
    /* getter / setter                                                                         */
    /*******************************************************************************************/
    /* number */
    public int getNumber() { return this.number; }
    public void setNumber( int number ) { this.number = number; }
    
    /* text */
    public char[] getText() { return this.text; }
    public char[] getTextDokUm() { return this.textDokUm; }
    /**
     * A null argument leaves the current text in place rather than clearing it. A copy is stored,
     * so later writes to the caller's array do not reach this morph.
     */
    public void setText( char[] text ) {
    	if( text == null ) return;
		this.text = new char[text.length];
		System.arraycopy( text, 0, this.text, 0, text.length ); 
    }
    public void setTextDokUm( char[] text ) {
    	if( text == null ) return;
		this.textDokUm = new char[text.length];
		System.arraycopy( text, 0, this.textDokUm, 0, text.length );
    }
    
    /* Position / Length */
    public int getPosition() { return this.position; }
    public void setPosition( int position ) { this.position = position; }
    public int getLength() { return this.length; }
    public void setLength( int length ) { this.length = length; }
    
    /* utf8 */
    public byte[] getUtf8() { return this.utf8; }
    /**
     * Same rule as setText: null is ignored and a copy is kept.
     */
    public void setUtf8( byte[] utf8 ) {
		if( utf8 == null ) return;
		this.utf8 = new byte[utf8.length];
		System.arraycopy( utf8, 0, this.utf8, 0, utf8.length );
    }

    public int getUtf8Position() { return this.utf8Position; }
    public void setUtf8Position( int utf8_position ) { this.utf8Position = utf8_position; }
    public int getUtf8Length() { return this.utf8Length; }
    public void setUtf8Length( int utf8_length ) { this.utf8Length = utf8_length; }

    /* pos */
    public byte[] getPos() { return this.pos; }
    /**
     * pos feeds hashCode and equals, so changing it after the morph is put in a hash-based
     * collection makes it unfindable there.
     */
    public void setPos( byte[] pos ) {
		if( pos == null ) return;
		this.pos = new byte[pos.length];
		System.arraycopy( pos, 0, this.pos, 0, pos.length );
    }

    /* number List */
    public int getTokenNumber() { return this.tokenNumber; }
    public void setTokenNumber( int token_number ) { this.tokenNumber = token_number; }
    public int getChunkNumber() { return this.chunkNumber; }
    public void setChunkNumber( int chunk_number ) { this.chunkNumber = chunk_number; }
    public int getPhraseNumber() { return this.phraseNumber; }
    public void setPhraseNumber( int phrase_number ) { this.phraseNumber = phrase_number; }
    public int getSentenceNumber() { return this.sentenceNumber; }
    public void setSentenceNumber( int sentence_number ) { this.sentenceNumber = sentence_number; }

    /**
     * Throws NullPointerException while text is null, for example after the no-arg constructor.
     */
    public String getTextStr() { return new String( this.text ); }
    public String getTextDokUmStr() { return new String( this.textDokUm ); }
    public String getPosStr() { return new String( this.pos ); }
    
    /* Chunk Info List */
    public boolean hasChunkItem() { return (this.chunkItem != null); }
    public PhraseItem getChunkItem() { return this.chunkItem; }
    public void setChunkItem( PhraseItem chunk_item ) { this.chunkItem = chunk_item; }
    
    /* NE Info List */
    public boolean hasNeItem() { return (this.neItem != null); }
    public PhraseItem getNeItem() { return this.neItem; }
    public void setNeItem( PhraseItem ne_item ) { this.neItem = ne_item; }

    /* CNoun Info List */
    public boolean hasCnounItem() { return (this.cnounItem != null); }
    public PhraseItem getCnounItem() { return this.cnounItem; }
    public void setCnounItem( PhraseItem cnoun_item ) { this.cnounItem = cnoun_item; }

    /* Predicate List */
    public void addPredicateMatch( Match predicate_match ) {
    	// The list is built on first use with capacity INIT_PREDICATE_MATCH_SIZE. Nulls and
    	// duplicates are stored as given, in call order.
    	if( this.predicateMatchs == null ) {
    		this.predicateMatchs = new ArrayList<Match>( MorphCodes.INIT_PREDICATE_MATCH_SIZE );
    	}

    	this.predicateMatchs.add( predicate_match );
    }
    public Iterator<Match> predicateIterator() {
    	// With no matches yet, it returns an iterator over a fresh empty list, so callers never
    	// receive null. Once matches exist, the iterator walks the morph's own list.
    	if( this.predicateMatchs == null ) {
    		return new ArrayList<Match>( MorphCodes.INIT_PREDICATE_MATCH_SIZE ).iterator();
    	}

    	return this.predicateMatchs.iterator();
    }

    /*******************************************************************************************/
    /* nature method                                                                           */
    /*******************************************************************************************/
    public boolean equals_pos( String pos ) {
    	// Decodes the tag with the default charset before comparing. For example, bytes
    	// {'n','n','g'} match "nng". Throws NullPointerException if pos is null.
    	return new String(this.pos).equals( pos );
    }
    /**
     * Compares the bytes directly, so a null tag matches only a null argument.
     */
    public boolean equals_pos( byte[] pos ) { return Arrays.equals(this.pos, pos); }

    /**
     * Joins text and tag with a slash, for example "사과/nng". It fails with NullPointerException if
     * either is null.
     */
    public String toString() {
    	return getTextStr() + "/" + getPosStr();
    }

}
