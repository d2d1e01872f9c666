package com.elsavia.tagent;

/**
 * Handed in by the library's caller when it constructs TagentManager. The library calls none of
 * its members.
 */
public interface TagentDelegate {
}
