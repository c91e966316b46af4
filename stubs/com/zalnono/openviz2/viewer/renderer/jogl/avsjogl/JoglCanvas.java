package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

import java.awt.Graphics;

/**
 * Stand-in for the JNI OpenGL canvas, whose native library can't be had: a plain AWT canvas
 * with the members that the OpenGL renderer calls. It draws nothing.
 * <p>
 * Every GL-style call is accepted and ignored. Queries return neutral values: no error, no
 * hits, nothing bound. Three things are kept so that callers can run on: display list and
 * texture names are handed out from a counter (the callers treat the name 0 as a failure), a
 * matrix query answers the identity matrix, and paint is passed on to the _superPaint hook of
 * the subclass.
 */
public class JoglCanvas extends java.awt.Canvas
{
	// Constants used by name, with the values of the OpenGL specification.
	public static final int GL_CLIENT_PIXEL_STORE_BIT = GL.CLIENT_PIXEL_STORE_BIT;
	public static final int GL_UNSIGNED_BYTE = GL.UNSIGNED_BYTE;
	public static final int GL_ALPHA_TEST = GL.ALPHA_TEST;
	public static final int GL_BLEND = GL.BLEND;
	public static final int GL_RGB = GL.RGB;
	public static final int GL_RGBA = GL.RGBA;
	public static final int GL_TEXTURE_2D = GL.TEXTURE_2D;
	public static final int GL_TEXTURE_WRAP_S = GL.TEXTURE_WRAP_S;
	public static final int GL_TEXTURE_WRAP_T = GL.TEXTURE_WRAP_T;
	public static final int GL_CLAMP = GL.CLAMP;

	/**
	 * The last display list or texture name handed out. Names start at 1.
	 */
	private int lastName = 0;

	/**
	 * Passes painting on to the subclass hook; the canvas itself paints nothing.
	 */
	public void paint(Graphics g)
	{
		_superPaint(g);
	}

	/**
	 * Called by paint. Does nothing here.
	 */
	protected void _superPaint(Graphics g)
	{
	}

	// Context and buffers

	public void useWindow() {}
	public void swap() {}
	public void viewport(int x, int y, int width, int height) {}
	public void clear(int mask) {}
	public void clearColor(float red, float green, float blue, float alpha) {}
	public void clearDepth(double depth) {}
	public void clearStencil(int s) {}
	public void accum(int op, float value) {}
	public void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {}
	public void depthMask(boolean flag) {}
	public void depthFunc(int func) {}
	public void depthRange(double near, double far) {}
	public void stencilFunc(int func, int ref, int mask) {}
	public void stencilOp(int fail, int zfail, int zpass) {}
	public void logicOp(int opcode) {}
	public void blendFunc(int sfactor, int dfactor) {}
	public void alphaFunc(int func, float ref) {}
	public void hint(int target, int mode) {}

	// Capabilities and attribute stacks

	public void enable(int cap) {}
	public void disable(int cap) {}
	public void pushAttrib(int mask) {}
	public void popAttrib() {}
	public void pushClientAttrib(int mask) {}
	public void popClientAttrib() {}

	// Matrices

	public void matrixMode(int mode) {}
	public void loadIdentity() {}
	public void loadMatrix(double[] m) {}
	public void multMatrix(double[] m) {}
	public void pushMatrix() {}
	public void popMatrix() {}
	public void translate(float x, float y, float z) {}
	public void scale(float x, float y, float z) {}
	public void pickMatrix(double x, double y, double width, double height, int[] viewport) {}

	// Primitives

	public void begin(int mode) {}
	public void end() {}
	public void vertex(float x, float y, float z) {}
	public void vertex(double x, double y, double z) {}
	public void color(float red, float green, float blue) {}
	public void color(float red, float green, float blue, float alpha) {}
	public void normal(float x, float y, float z) {}
	public void texCoord(float s, float t) {}
	public void rect(int x1, int y1, int x2, int y2) {}
	public void pointSize(float size) {}
	public void lineWidth(float width) {}
	public void lineStipple(int factor, short pattern) {}
	public void polygonStipple(byte[] mask) {}
	public void polygonOffset(float factor, float units) {}
	public void cullFace(int mode) {}
	public void frontFace(int mode) {}
	public void shadeModel(int mode) {}

	// Lighting, materials and fog

	public void light(int light, int pname, float[] params) {}
	public void lightModel(int pname, int param) {}
	public void lightModel(int pname, float[] params) {}
	public void material(int face, int pname, float param) {}
	public void material(int face, int pname, float[] params) {}
	public void colorMaterial(int face, int mode) {}
	public void fog(int pname, int param) {}
	public void fog(int pname, float param) {}
	public void fogColour(float red, float green, float blue, float alpha) {}

	// Pixels and bitmaps

	public void pixelStore(int pname, int param) {}
	public void pixelTransfer(int pname, float param) {}
	public void pixelZoom(float xfactor, float yfactor) {}
	public void rasterPos(int x, int y) {}
	public void rasterPos(float x, float y, float z) {}
	public void drawPixels(int width, int height, int format, int type, byte[] pixels) {}
	public void bitmap(int width, int height, float xorig, float yorig, float xmove, float ymove, byte[] bitmap) {}

	// Textures

	/**
	 * Returns a new texture name; n names are reserved from the counter.
	 */
	public int genTextures(int n)
	{
		return reserveNames(n);
	}

	public void bindTexture(int target, int texture) {}
	public void deleteTextures(int n, int texture) {}

	/**
	 * No texture exists here, so this is always false.
	 */
	public boolean isTexture(int texture)
	{
		return false;
	}

	public void texParameter(int target, int pname, int param) {}
	public void texEnv(int target, int pname, int param) {}
	public void texImage(int target, int level, int components, int width, int height, int border, int format, int type, byte[] pixels) {}
	public void texSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, byte[] pixels) {}

	/**
	 * Scales nothing and reports success (0).
	 */
	public int scaleImage(int format, int widthIn, int heightIn, int typeIn, byte[] dataIn, int widthOut, int heightOut, int typeOut, byte[] dataOut)
	{
		return 0;
	}

	// Display lists

	/**
	 * Returns the first of range new display list names, reserved from the counter.
	 */
	public int genLists(int range)
	{
		return reserveNames(range);
	}

	public void newList(int list, int mode) {}
	public void endList() {}
	public void callList(int list) {}
	public void deleteLists(int list, int range) {}

	// Selection

	/**
	 * Returns 0: no hits are ever recorded.
	 */
	public int renderMode(int mode)
	{
		return 0;
	}

	public void initSelectBuffer(int size) {}
	public void initNames() {}
	public void loadName(int name) {}
	public void pushName(int name) {}
	public void popName() {}

	/**
	 * Returns an empty array: nothing is drawn, so nothing is hit.
	 */
	public HitRecord[] getSelectBuffer()
	{
		return new HitRecord[0];
	}

	// State queries

	/**
	 * Fills the identity matrix for a matrix query (the modelview, projection and texture
	 * matrices, in column-major order) and leaves params unchanged for any other query.
	 */
	public void get(int pname, double[] params)
	{
		if ((pname == GL.MODELVIEW_MATRIX || pname == GL.PROJECTION_MATRIX || pname == GL.TEXTURE_MATRIX)
				&& params.length >= 16)
		{
			for (int i = 0; i < 16; i++)
				params[i] = (i % 5 == 0) ? 1.0 : 0.0;
		}
	}

	/**
	 * Leaves params unchanged.
	 */
	public void get(int pname, int[] params) {}

	/**
	 * Always GL_NO_ERROR (0).
	 */
	public int getError()
	{
		return GL.NO_ERROR;
	}

	/**
	 * Returns an empty string.
	 */
	public String errorString(int errorCode)
	{
		return "";
	}

	/**
	 * Reserves count consecutive names and returns the first.
	 */
	private synchronized int reserveNames(int count)
	{
		int first = lastName + 1;
		lastName += (count > 0) ? count : 1;
		return first;
	}
}
