package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.util.Debug;

/**
 * Base class of the render caches that hold a texture map, built by a renderer from a texture
 * map field. The cache is kept on its field through IRenderDataCacheSource.
 */
public abstract class TextureMapRenderCache implements IRenderCache
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Software";

	/**
	 * Constructor.
	 * @param jRenderer The renderer that builds the texture.
	 * @param jSource The texture map field the texture is made from.
	 */
	public TextureMapRenderCache (IRenderer jRenderer, IRenderDataCacheSource jSource)
	{
		Debug.assert_ (jRenderer != null);
		_renderer = jRenderer;
		_source = jSource;
	}

	/**
	 * Executes this cache, making its texture current.
	 * @param jState The state of rendering.
	 */
	public abstract void execute (RenderState jState);

	/**
	 * Is this cache still valid? It is valid only while its field is the texture map of the
	 * render state.
	 * @param jState The state of rendering.
	 * @return true or false.
	 */
	public boolean isValid (RenderState jState)
	{
		return jState._textureMapField == _source;
	}

	protected IRenderer _renderer;
	protected IRenderDataCacheSource _source;
}
