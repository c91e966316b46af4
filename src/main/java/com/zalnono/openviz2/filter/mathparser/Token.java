/*
 * Parse-tree node holding token text, its operator attributes and two child links; create returns
 * a blank node whatever key is given.
 */
package com.zalnono.openviz2.filter.mathparser;

class Token {
    private final static String copyright = "Copyright 1997-2000 Example Vendor";
    int kind;
    int arity;
    int position;
    int precedence;
    int flags;
    String text;
    Token left;
    Token right;

    public final String toString() {
	return text;
    }

    static final Token create(int key) {
	switch(key) {
	default:
	    return new Token();
	}
    }
}
