/*
 * Holds one board tile: its bitmap, pixel position, grid cell, kind, two rotation frames and
 * found, locked and flipped flags; clone builds a new tile through the constructor, while copyFrom
 * overwrites an existing tile in place.
 */
package com.belroto.braingames.orion.dog;

import android.graphics.Bitmap;

import game.rotation.RotationRules;

public class Tile {

	int posX, posY, row, column, kind, altFrame, frame;
	boolean found =  false;
	Bitmap bitmap;
	boolean locked;
	boolean flipped;

	public Tile(Bitmap bitmap, int posX, int posY, int row, int column, int kind, int frame, int altFrame, boolean flipped, boolean locked, boolean found) {
		
		this.posX = posX;
		this.posY = posY;
		this.row = row;
		this.column = column;
		this.bitmap = bitmap;
		this.kind = kind;
		// Both frames wrap at the kind's number of rotations.
		this.frame = frame % RotationRules.sizes[kind];
		// With sizes[kind] of 4, an altFrame of 6 is stored as 2.
		this.altFrame = altFrame % RotationRules.sizes[kind];
		this.flipped = flipped;
		this.locked = locked;
		this.found = found;
	}
	
	/**
	 * Passes the same bitmap reference, so both tiles share one image.
	 */
	@Override
	public Tile clone(){
		return new Tile(bitmap, posX, posY, row, column, kind, frame, altFrame, flipped, locked, found);
	}

	/**
	 * Copies every field except bitmap, which this tile keeps.
	 */
	public void copyFrom(Tile tile){
		this.posX = tile.posX;
		this.posY = tile.posY;
		this.row = tile.row;
		this.column = tile.column;
		this.kind = tile.kind;
		this.flipped = tile.flipped;
		this.locked = tile.locked;
		this.frame = tile.frame;
		this.altFrame = tile.altFrame;
		this.found = tile.found;
	}
}
