package com.belroto.braingames.orion.dog;

import android.graphics.Bitmap;

import game.rotation.RotationRules;

/**
 * One board piece: its positions, kind, rotation frames and state flags.
 */
public class Tile {

	int posX, posY, row, column, kind, altFrame, frame;
	boolean selected =  false;
	Bitmap bitmap;
	boolean locked;
	boolean flipped;

	public Tile(Bitmap bitmap, int column, int row, int posX, int posY, int kind, int type, int position, boolean flipped, boolean locked, boolean selected) {
		
		// Arguments are stored crosswise: column goes to posX, row to posY, posX to row and posY
		// to column. clone passes the fields back in that order, so the mapping survives a copy.
		this.posX = column;
		this.posY = row;
		this.row = posX;
		this.column = posY;
		this.bitmap = bitmap;
		this.kind = kind;
		// The frame starts from the given type and the alternate frame from position
		this.frame = type % RotationRules.sizes[kind];
		this.altFrame = position % RotationRules.sizes[kind];
		this.flipped = flipped;
		this.locked = locked;
		this.selected = selected;
	}
	
	@Override
	public Tile clone(){
		return new Tile(bitmap, posX, posY, row, column, kind, frame, altFrame, flipped, locked, selected);
	}

	/**
	 * Copies every field except bitmap, which stays this tile's own.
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
		this.selected = tile.selected;
	}
}
