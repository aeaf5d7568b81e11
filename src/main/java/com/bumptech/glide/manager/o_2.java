package com.bumptech.glide.manager;

/** Marks a type that Glide's request managers hand their work to; it declares no calls of its own. */
public interface o_2 {
}
