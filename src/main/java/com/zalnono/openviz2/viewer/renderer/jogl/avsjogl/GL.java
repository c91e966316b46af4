/*
 * Collects OpenGL enumerant values as int constants, grouped by the call or state they apply to.
 * The groups cover attribute masks, data types, primitive modes, lighting, blending, buffers,
 * pixel transfer, textures, errors and a few extension tokens. Because they sit in an interface, a
 * class can implement GL and use the names unqualified, or refer to them as GL.NAME. Each value is
 * a compile-time constant, so callers compiled against it hold the number itself and only see a
 * changed value once they are recompiled. Values repeat across groups, so a number only means
 * something together with the parameter it is passed to.
 */
package com.zalnono.openviz2.viewer.renderer.jogl.avsjogl;

/**
 * 
 * avsjogl constants of the OpenGL API.
 * 
 */
public interface GL 
{
// Attribute bits
public static final int CURRENT_BIT = 0x00000001;
/**
 * Each attribute bit is a distinct power of two, so masks are built by OR; for example
 * DEPTH_BUFFER_BIT | COLOR_BUFFER_BIT gives 0x4100, which clears both buffers in one glClear call,
 * and the same bits select groups for glPushAttrib.
 */
public static final int POINT_BIT = 0x00000002;
public static final int LINE_BIT = 0x00000004;
public static final int POLYGON_BIT = 0x00000008;
public static final int POLYGON_STIPPLE_BIT = 0x00000010;
public static final int PIXEL_MODE_BIT = 0x00000020;
public static final int LIGHTING_BIT = 0x00000040;
public static final int FOG_BIT = 0x00000080;
public static final int DEPTH_BUFFER_BIT = 0x00000100;
public static final int ACCUM_BUFFER_BIT = 0x00000200;
public static final int STENCIL_BUFFER_BIT = 0x00000400;
public static final int VIEWPORT_BIT = 0x00000800;
public static final int TRANSFORM_BIT = 0x00001000;
public static final int ENABLE_BIT = 0x00002000;
public static final int COLOR_BUFFER_BIT = 0x00004000;
public static final int HINT_BIT = 0x00008000;
public static final int EVAL_BIT = 0x00010000;
public static final int LIST_BIT = 0x00020000;
public static final int TEXTURE_BIT = 0x00040000;
public static final int SCISSOR_BIT = 0x00080000;
/**
 * 0x000fffff sets bits 0 to 19, exactly the twenty single bits from CURRENT_BIT (0x1) through
 * SCISSOR_BIT (0x80000) above, so it selects every attribute group those bits name.
 */
public static final int ALL_ATTRIB_BIT = 0x000fffff;
/**
 * Client attribute bits are a separate mask space passed to glPushClientAttrib rather than
 * glPushAttrib, which is why CLIENT_PIXEL_STORE_BIT can reuse 0x1 from CURRENT_BIT; a mask from
 * one family means something else in the other call.
 */
public static final int CLIENT_PIXEL_STORE_BIT = 0x00000001;
public static final int CLIENT_VERTEX_ARRAY_BIT = 0x00000002;
/**
 * 0xffffffff does not fit a positive Java int, so this constant holds -1, with all 32 bits set.
 */
public static final int CLIENT_ALL_ATTRIB_BITS = 0xffffffff;

// Data types
public static final int FALSE = 0;
/**
 * TRUE and FALSE are the GLboolean values 1 and 0, not Java booleans; ZERO, NONE, POINTS and
 * NO_ERROR also equal 0, and ONE and LINES also equal 1.
 */
public static final int TRUE = 1;
/**
 * Data type tokens run consecutively from 0x1400 and tell calls such as glReadPixels or
 * glDrawElements how to read each element of a buffer, e.g. FLOAT (0x1406) for 4-byte floats and
 * UNSIGNED_BYTE (0x1401) for bytes 0 to 255.
 */
public static final int BYTE = 0x1400;
public static final int UNSIGNED_BYTE = 0x1401;
public static final int SHORT = 0x1402;
public static final int UNSIGNED_SHORT = 0x1403;
public static final int INT = 0x1404;
public static final int UNSIGNED_INT = 0x1405;
public static final int FLOAT = 0x1406;
/**
 * Java identifiers cannot start with a digit, so the multi-byte types carry a GL_ prefix; the
 * feedback types GL_2D to GL_4D_COLOR_TEXTURE follow the same rule.
 */
public static final int GL_2_BYTES = 0x1407;
public static final int GL_3_BYTES = 0x1408;
public static final int GL_4_BYTES = 0x1409;
// Primitives
public static final int LINES = 0x0001;
public static final int POINTS = 0x0000;
public static final int LINE_STRIP = 0x0003;
public static final int LINE_LOOP = 0x0002;
public static final int TRIANGLES = 0x0004;
public static final int TRIANGLE_STRIP = 0x0005;
public static final int TRIANGLE_FAN = 0x0006;
public static final int QUADS = 0x0007;
public static final int QUAD_STRIP = 0x0008;
public static final int POLYGON = 0x0009;
/**
 * EDGE_FLAG is a state query token, not a value glBegin accepts.
 */
public static final int EDGE_FLAG = 0x0b43;
// Matrix mode
public static final int MATRIX_MODE = 0x0ba0;
/**
 * The three matrix modes 0x1700 to 0x1702 go to glMatrixMode and choose which stack later
 * glLoadMatrix, glPushMatrix and glMultMatrix calls act on; MATRIX_MODE is the glGet query that
 * reports the current choice.
 */
public static final int MODELVIEW = 0x1700;
public static final int PROJECTION = 0x1701;
public static final int TEXTURE = 0x1702;
// Point
public static final int POINT_SMOOTH = 0x0b10;
/**
 * POINT_SIZE_RANGE and POINT_SIZE_GRANULARITY are read-only queries for the sizes the
 * implementation supports; a requested size outside that range is clamped.
 */
public static final int POINT_SIZE = 0x0b11;
public static final int POINT_SIZE_GRANULARITY = 0x0b13;
public static final int POINT_SIZE_RANGE = 0x0b12;

// Lines
public static final int LINE_SMOOTH = 0x0b20;
/**
 * LINE_STIPPLE is the glEnable capability; the PATTERN and REPEAT queries return the 16-bit
 * pattern and repeat factor set by glLineStipple.
 */
public static final int LINE_STIPPLE = 0x0b24;
public static final int LINE_STIPPLE_PATTERN = 0x0b25;
public static final int LINE_STIPPLE_REPEAT = 0x0b26;
public static final int LINE_WIDTH = 0x0b21;
public static final int LINE_WIDTH_GRANULARITY = 0x0b23;
public static final int LINE_WIDTH_RANGE = 0x0b22;
// Polygons
public static final int POINT = 0x1b00;
/**
 * POINT, LINE and FILL are glPolygonMode values, distinct from the primitive modes; LINE is
 * 0x1b01, whereas LINES is 0x0001.
 */
public static final int LINE = 0x1b01;
public static final int FILL = 0x1b02;
/**
 * CCW and CW go to glFrontFace and decide which winding counts as front-facing, which in turn
 * decides what CULL_FACE discards when CULL_FACE_MODE is BACK.
 */
public static final int CCW = 0x0901;
public static final int CW = 0x0900;
/**
 * FRONT, BACK and FRONT_AND_BACK (0x0408, declared with lighting) name faces for glCullFace,
 * glPolygonMode and glMaterial.
 */
public static final int FRONT = 0x0404;
public static final int BACK = 0x0405;
public static final int CULL_FACE = 0x0b44;
public static final int CULL_FACE_MODE = 0x0b45;
public static final int POLYGON_SMOOTH = 0x0b41;
public static final int POLYGON_STIPPLE = 0x0b42;
public static final int FRONT_FACE = 0x0b46;
public static final int POLYGON_MODE = 0x0b40;
// Display Lists
public static final int COMPILE = 0x1300;
/**
 * COMPILE only records the commands issued after glNewList, while COMPILE_AND_EXECUTE also runs
 * each command as it is recorded.
 */
public static final int COMPILE_AND_EXECUTE = 0x1301;
public static final int LIST_BASE = 0x0b32;
public static final int LIST_INDEX = 0x0b33;
public static final int LIST_MODE = 0x0b30;
// depth buffer
public static final int NEVER = 0x0200;
/**
 * The comparison functions fill 0x0200 to 0x0207 in the order never, less, equal, lequal, greater,
 * notequal, gequal, always, and the same values serve glDepthFunc, glAlphaFunc and glStencilFunc.
 */
public static final int LESS = 0x0201;
public static final int GEQUAL = 0x0206;
public static final int LEQUAL = 0x0203;
public static final int GREATER = 0x0204;
public static final int NOTEQUAL = 0x0205;
public static final int EQUAL = 0x0202;
public static final int ALWAYS = 0x0207;
/**
 * DEPTH_TEST is a glEnable capability; the DEPTH_* tokens after it are glGet queries, and
 * DEPTH_COMPONENT is a pixel format for reading depth values.
 */
public static final int DEPTH_TEST = 0x0b71;
public static final int DEPTH_BITS = 0x0d56;
public static final int DEPTH_CLEAR_VALUE = 0x0b73;
public static final int DEPTH_FUNC = 0x0b74;
public static final int DEPTH_RANGE = 0x0b70;
public static final int DEPTH_WRITEMASK = 0x0b72;
public static final int DEPTH_COMPONENT = 0x1902;

// Lighting
public static final int LIGHTING = 0x0b50;
/**
 * LIGHT0 to LIGHT7 are consecutive from 0x4000, so light i is LIGHT0 + i, e.g. LIGHT5 = 0x4005;
 * eight is the minimum OpenGL guarantees, and MAX_LIGHTS reports the real count.
 */
public static final int LIGHT0 = 0x4000;
public static final int LIGHT1 = 0x4001;
public static final int LIGHT2 = 0x4002;
public static final int LIGHT3 = 0x4003;
public static final int LIGHT4 = 0x4004;
public static final int LIGHT5 = 0x4005;
public static final int LIGHT6 = 0x4006;
public static final int LIGHT7 = 0x4007;
/**
 * AMBIENT through QUADRATIC_ATTENUATION (0x1200 to 0x1209) are glLight parameters; AMBIENT,
 * DIFFUSE and SPECULAR also go to glMaterial, while EMISSION, SHININESS, AMBIENT_AND_DIFFUSE and
 * COLOR_INDEXES (0x1600 to 0x1603) are material-only.
 */
public static final int SPOT_EXPONENT = 0x1205;
public static final int SPOT_CUTOFF = 0x1206;
public static final int CONSTANT_ATTENUATION = 0x1207;
public static final int LINEAR_ATTENUATION = 0x1208;
public static final int QUADRATIC_ATTENUATION = 0x1209;
public static final int AMBIENT = 0x1200;
public static final int DIFFUSE = 0x1201;
public static final int SPECULAR = 0x1202;
public static final int SHININESS = 0x1601;
public static final int EMISSION = 0x1600;
public static final int POSITION = 0x1203;
public static final int SPOT_DIRECTION = 0x1204;
public static final int AMBIENT_AND_DIFFUSE = 0x1602;
public static final int COLOR_INDEXES = 0x1603;
/**
 * The LIGHT_MODEL_* tokens go to glLightModel; TWO_SIDE lights back faces with the back material,
 * and LOCAL_VIEWER computes specular highlights from the eye position instead of an infinite
 * viewer.
 */
public static final int LIGHT_MODEL_TWO_SIDE = 0x0b52;
public static final int LIGHT_MODEL_LOCAL_VIEWER = 0x0b51;
public static final int LIGHT_MODEL_AMBIENT = 0x0b53;
public static final int FRONT_AND_BACK = 0x0408;
public static final int SHADE_MODEL = 0x0b54;
/**
 * FLAT colours a whole primitive with one vertex's colour, while SMOOTH interpolates across it;
 * both are glShadeModel values.
 */
public static final int FLAT = 0x1d00;
public static final int SMOOTH = 0x1d01;
/**
 * COLOR_LOGIC_OP enables logic operations on RGBA colour, while LOGIC_OP (0x0bf1) is the enable
 * token for colour-index mode.
 */
public static final int COLOR_LOGIC_OP = 0x0bf2;
/**
 * When COLOR_MATERIAL is enabled, the current colour drives the material parameter named by
 * COLOR_MATERIAL_PARAMETER on the faces named by COLOR_MATERIAL_FACE.
 */
public static final int COLOR_MATERIAL = 0x0b57;
public static final int COLOR_MATERIAL_FACE = 0x0b55;
public static final int COLOR_MATERIAL_PARAMETER = 0x0b56;
/**
 * NORMALIZE rescales normals to unit length after the modelview transform, which keeps lighting
 * correct when that matrix scales.
 */
public static final int NORMALIZE = 0x0ba1;
// User clipping planes
public static final int CLIP_PLANE0 = 0x3000;
/**
 * Clip planes are consecutive from 0x3000, so plane i is CLIP_PLANE0 + i; six is the guaranteed
 * minimum, and MAX_CLIP_PLANES reports the actual count.
 */
public static final int CLIP_PLANE1 = 0x3001;
public static final int CLIP_PLANE2 = 0x3002;
public static final int CLIP_PLANE3 = 0x3003;
public static final int CLIP_PLANE4 = 0x3004;
public static final int CLIP_PLANE5 = 0x3005;
// accumulation buffer
public static final int ACCUM_RED_BITS = 0x0d58;
/**
 * The ACCUM_* bit queries report per-channel accumulation buffer depth; zero means there is no
 * accumulation buffer.
 */
public static final int ACCUM_GREEN_BITS = 0x0d59;
public static final int ACCUM_BLUE_BITS = 0x0d5a;
public static final int ACCUM_ALPHA_BITS = 0x0d5b;
public static final int ACCUM_CLEAR_VALUE = 0x0b80;
/**
 * ACCUM, LOAD, RETURN, MULT and ADD (0x0100 to 0x0104) are the operation argument of glAccum.
 */
public static final int ACCUM = 0x0100;
public static final int ADD = 0x0104;
public static final int LOAD = 0x0101;
public static final int MULT = 0x0103;
public static final int RETURN = 0x0102;
// Alpha testing
public static final int ALPHA_TEST = 0x0bc0;
/**
 * Alpha testing compares each fragment's alpha with ALPHA_TEST_REF using ALPHA_TEST_FUNC, one of
 * the comparison functions NEVER to ALWAYS.
 */
public static final int ALPHA_TEST_REF = 0x0bc2;
public static final int ALPHA_TEST_FUNC = 0x0bc1;
// Blending
public static final int BLEND = 0x0be2;
/**
 * BLEND_SRC and BLEND_DST query the current factors, and ZERO onward are glBlendFunc factors;
 * SRC_ALPHA with ONE_MINUS_SRC_ALPHA gives src*a + dst*(1-a), so a = 0.25 keeps 25% of the new
 * colour and 75% of the old.
 */
public static final int BLEND_SRC = 0x0be1;
public static final int BLEND_DST = 0x0be0;
public static final int ZERO = 0x0000;
public static final int ONE = 0x0001;
public static final int SRC_COLOR = 0x0300;
public static final int ONE_MINUS_SRC_COLOR = 0x0301;
public static final int DST_COLOR = 0x0306;
public static final int ONE_MINUS_DST_COLOR = 0x0307;
public static final int SRC_ALPHA = 0x0302;
public static final int ONE_MINUS_SRC_ALPHA = 0x0303;
public static final int DST_ALPHA = 0x0304;
public static final int ONE_MINUS_DST_ALPHA = 0x0305;
public static final int SRC_ALPHA_SATURATE = 0x0308;
// Render Mode
public static final int FEEDBACK = 0x1C01;
/**
 * RENDER is the normal mode; glRenderMode returns the number of hit records or feedback values
 * written when it leaves SELECT or FEEDBACK.
 */
public static final int RENDER = 0x1C00;
public static final int SELECT = 0x1C02;
// Feedback
public static final int GL_2D = 0x0600;
/**
 * The GL_2D to GL_4D_COLOR_TEXTURE types set how much each vertex writes into the feedback buffer,
 * and the *_TOKEN values 0x0700 to 0x0707 head each record, so a reader takes a token and then the
 * vertex data the type implies.
 */
public static final int GL_3D = 0x0601;
public static final int GL_3D_COLOR = 0x0602;
public static final int GL_3D_COLOR_TEXTURE = 0x0603;
public static final int GL_4D_COLOR_TEXTURE = 0x0604;
public static final int POINT_TOKEN = 0x0701;
public static final int LINE_TOKEN = 0x0702;
public static final int LINE_RESET_TOKEN = 0x0707;
public static final int POLYGON_TOKEN = 0x0703;
public static final int BITMAP_TOKEN = 0x0704;
public static final int DRAW_PIXEL_TOKEN = 0x0705;
public static final int COPY_PIXEL_TOKEN = 0x0706;
public static final int PASS_THROUGH_TOKEN = 0x0700;
// Fog
public static final int FOG = 0x0b60;
/**
 * For LINEAR fog the factor is (FOG_END - z) / (FOG_END - FOG_START), so start 10, end 50 and z 20
 * give 0.75 of the fragment colour; EXP and EXP2 instead use FOG_DENSITY.
 */
public static final int FOG_MODE = 0x0b65;
public static final int FOG_DENSITY = 0x0b62;
public static final int FOG_COLOR = 0x0b66;
public static final int FOG_INDEX = 0x0b61;
public static final int FOG_START = 0x0b63;
public static final int FOG_END = 0x0b64;
public static final int LINEAR = 0x2601;
public static final int EXP = 0x0800;
public static final int EXP2 = 0x0801;

// Logic Ops
public static final int LOGIC_OP = 0x0bf1;
/**
 * The sixteen logic ops run from CLEAR 0x1500 to SET 0x150f and are glLogicOp values; COPY
 * (0x1503) writes the source unchanged.
 */
public static final int LOGIC_OP_MODE = 0x0bf0;
public static final int CLEAR = 0x1500;
public static final int SET = 0x150f;
public static final int COPY = 0x1503;
public static final int COPY_INVERTED = 0x150c;
public static final int NOOP = 0x1505;
public static final int INVERT = 0x150a;
public static final int AND = 0x1501;
public static final int NAND = 0x150e;
public static final int OR = 0x1507;
public static final int NOR = 0x1508;
public static final int XOR = 0x1506;
public static final int EQUIV = 0x1509;
public static final int AND_REVERSE = 0x1502;
public static final int AND_INVERTED = 0x1504;
public static final int OR_REVERSE = 0x150b;
public static final int OR_INVERTED = 0x150d;
// Stencil
public static final int STENCIL_TEST = 0x0b90;
/**
 * KEEP, REPLACE, INCR and DECR are glStencilOp actions for the fail, depth-fail and depth-pass
 * cases; INCR and DECR clamp at the buffer's limits rather than wrapping.
 */
public static final int STENCIL_WRITEMASK = 0x0b98;
public static final int STENCIL_BITS = 0x0d57;
public static final int STENCIL_FUNC = 0x0b92;
public static final int STENCIL_VALUE_MASK = 0x0b93;
public static final int STENCIL_REF = 0x0b97;
public static final int STENCIL_FAIL = 0x0b94;
public static final int STENCIL_PASS_DEPTH_PASS = 0x0b96;
public static final int STENCIL_PASS_DEPTH_FAIL = 0x0b95;
public static final int STENCIL_CLEAR_VALUE = 0x0b91;
public static final int STENCIL_INDEX = 0x1901;
public static final int KEEP = 0x1e00;
public static final int REPLACE = 0x1e01;
public static final int INCR = 0x1e02;
public static final int DECR = 0x1e03;
// Buffers, Pixel Drawing/Reading
public static final int NONE = 0x0000;
/**
 * Buffer names for glDrawBuffer and glReadBuffer run FRONT_LEFT to BACK_RIGHT at 0x0400 to 0x0403,
 * then FRONT, BACK, LEFT and RIGHT at 0x0404 to 0x0407, FRONT_AND_BACK at 0x0408, and AUX0 to AUX3
 * at 0x0409 to 0x040C.
 */
public static final int LEFT = 0x0406;
public static final int RIGHT = 0x0407;
public static final int FRONT_LEFT = 0x0400;
public static final int FRONT_RIGHT = 0x0401;
public static final int BACK_LEFT = 0x0402;
public static final int BACK_RIGHT = 0x0403;
public static final int AUX0 = 0x0409;
public static final int AUX1 = 0x040A;
public static final int AUX2 = 0x040B;
public static final int AUX3 = 0x040C;
public static final int COLOR_INDEX = 0x1900;
public static final int RED = 0x1903;
public static final int GREEN = 0x1904;
public static final int BLUE = 0x1905;
public static final int ALPHA = 0x1906;
public static final int LUMINANCE = 0x1909;
public static final int LUMINANCE_ALPHA = 0x190A;
/**
 * The *_BITS tokens are queries for how many bits each channel of the framebuffer holds.
 */
public static final int ALPHA_BITS = 0x0d55;
public static final int RED_BITS = 0x0d52;
public static final int GREEN_BITS = 0x0d53;
public static final int BLUE_BITS = 0x0d54;
public static final int INDEX_BITS = 0x0d51;
public static final int SUBPIXEL_BITS = 0x0d50;
public static final int AUX_BUFFERS = 0x0c00;
public static final int READ_BUFFER = 0x0c02;
public static final int DRAW_BUFFER = 0x0c01;
public static final int DOUBLEBUFFER = 0x0c32;
public static final int STEREO = 0x0c33;
public static final int BITMAP = 0x1A00;
/**
 * COLOR, DEPTH and STENCIL are the type argument of glCopyPixels.
 */
public static final int COLOR = 0x1800;
public static final int DEPTH = 0x1801;
public static final int STENCIL = 0x1802;
public static final int DITHER = 0x0bd0;
public static final int RGB = 0x1907;
public static final int RGBA = 0x1908;

// Get values and other query items
public static final int MAX_MODELVIEW_STACK_DEPTH = 0x0d36;
/**
 * The MAX_* tokens query implementation limits; for example, pushing more matrices than
 * MAX_MODELVIEW_STACK_DEPTH raises STACK_OVERFLOW.
 */
public static final int MAX_PROJECTION_STACK_DEPTH = 0x0d38;
public static final int MAX_TEXTURE_STACK_DEPTH = 0x0d39;
public static final int MAX_ATTRIB_STACK_DEPTH = 0x0d35;
public static final int MAX_NAME_STACK_DEPTH = 0x0d37;
public static final int MAX_LIST_NESTING = 0x0b31;
public static final int MAX_LIGHTS = 0x0d31;
public static final int MAX_CLIP_PLANES = 0x0d32;
public static final int MAX_VIEWPORT_DIMS = 0x0d3a;
public static final int MAX_PIXEL_MAP_TABLE = 0x0d34;
public static final int MAX_EVAL_ORDER = 0x0d30;
public static final int MAX_TEXTURE_SIZE = 0x0d33;
public static final int ATTRIB_STACK_DEPTH = 0x0bb0;
public static final int COLOR_CLEAR_VALUE = 0x0c22;
public static final int COLOR_WRITEMASK = 0x0c23;
public static final int CURRENT_INDEX = 0x0b01;
public static final int CURRENT_COLOR = 0x0b00;
public static final int CURRENT_NORMAL = 0x0b02;
public static final int CURRENT_RASTER_COLOR = 0x0b04;
public static final int CURRENT_RASTER_DISTANCE = 0x0b09;
public static final int CURRENT_RASTER_INDEX = 0x0b05;
public static final int CURRENT_RASTER_POSITION = 0x0b07;
public static final int CURRENT_RASTER_TEXTURE_COORDS = 0x0b06;
public static final int CURRENT_RASTER_POSITION_VALID = 0x0b08;
public static final int CURRENT_TEXTURE_COORDS = 0x0b03;
public static final int INDEX_CLEAR_VALUE = 0x0c20;
public static final int INDEX_MODE = 0x0c30;
public static final int INDEX_WRITEMASK = 0x0c21;
/**
 * MODELVIEW_MATRIX, PROJECTION_MATRIX and TEXTURE_MATRIX each return 16 values in column-major
 * order, and VIEWPORT returns four: x, y, width and height.
 */
public static final int MODELVIEW_MATRIX = 0x0ba6;
public static final int MODELVIEW_STACK_DEPTH = 0x0ba3;
public static final int NAME_STACK_DEPTH = 0x0d70;
public static final int PROJECTION_MATRIX = 0x0ba7;
public static final int PROJECTION_STACK_DEPTH = 0x0ba4;
public static final int RENDER_MODE = 0x0c40;
public static final int RGBA_MODE = 0x0c31;
public static final int TEXTURE_MATRIX = 0x0ba8;
public static final int TEXTURE_STACK_DEPTH = 0x0ba5;
public static final int VIEWPORT = 0x0ba2;
// Evaluators
public static final int AUTO_NORMAL = 0x0d80;
/**
 * Each MAP2_* target is its MAP1_* counterpart plus 0x20, e.g. MAP1_VERTEX_3 0x0d97 and
 * MAP2_VERTEX_3 0x0db7; COEFF, ORDER and DOMAIN select what glGetMap returns.
 */
public static final int MAP1_COLOR_4 = 0x0d90;
public static final int MAP1_GRID_DOMAIN = 0x0dd0;
public static final int MAP1_GRID_SEGMENTS = 0x0dd1;
public static final int MAP1_INDEX = 0x0d91;
public static final int MAP1_NORMAL = 0x0d92;
public static final int MAP1_TEXTURE_COORD_1 = 0x0d93;
public static final int MAP1_TEXTURE_COORD_2 = 0x0d94;
public static final int MAP1_TEXTURE_COORD_3 = 0x0d95;
public static final int MAP1_TEXTURE_COORD_4 = 0x0d96;
public static final int MAP1_VERTEX_3 = 0x0d97;
public static final int MAP1_VERTEX_4 = 0x0d98;
public static final int MAP2_COLOR_4 = 0x0db0;
public static final int MAP2_GRID_DOMAIN = 0x0dd2;
public static final int MAP2_GRID_SEGMENTS = 0x0dd3;
public static final int MAP2_INDEX = 0x0db1;
public static final int MAP2_NORMAL = 0x0db2;
public static final int MAP2_TEXTURE_COORD_1 = 0x0db3;
public static final int MAP2_TEXTURE_COORD_2 = 0x0db4;
public static final int MAP2_TEXTURE_COORD_3 = 0x0db5;
public static final int MAP2_TEXTURE_COORD_4 = 0x0db6;
public static final int MAP2_VERTEX_3 = 0x0db7;
public static final int MAP2_VERTEX_4 = 0x0db8;
public static final int COEFF = 0x0a00;
public static final int DOMAIN = 0x0a02;
public static final int ORDER = 0x0a01;
// Hints
public static final int FOG_HINT = 0x0c54;
/**
 * Hint targets take DONT_CARE, FASTEST or NICEST through glHint, which the implementation is free
 * to ignore.
 */
public static final int LINE_SMOOTH_HINT = 0x0c52;
public static final int PERSPECTIVE_CORRECTION_HINT = 0x0c50;
public static final int POINT_SMOOTH_HINT = 0x0c51;
public static final int POLYGON_SMOOTH_HINT = 0x0c53;
public static final int DONT_CARE = 0x1100;
public static final int FASTEST = 0x1101;
public static final int NICEST = 0x1102;
// Scissor box
public static final int SCISSOR_TEST = 0x0c11;
/**
 * SCISSOR_BOX returns x, y, width and height; only fragments inside it are drawn while
 * SCISSOR_TEST is enabled.
 */
public static final int SCISSOR_BOX = 0x0c10;
// Pixel Mode / Transfer
public static final int MAP_COLOR = 0x0d10;
/**
 * glPixelTransfer applies colour = value * scale + bias, so RED_SCALE 2 and RED_BIAS -0.5 turn a
 * red of 0.4 into 0.3.
 */
public static final int MAP_STENCIL = 0x0d11;
public static final int INDEX_SHIFT = 0x0d12;
public static final int INDEX_OFFSET = 0x0d13;
public static final int RED_SCALE = 0x0d14;
public static final int RED_BIAS = 0x0d15;
public static final int GREEN_SCALE = 0x0d18;
public static final int GREEN_BIAS = 0x0d19;
public static final int BLUE_SCALE = 0x0d1a;
public static final int BLUE_BIAS = 0x0d1b;
public static final int ALPHA_SCALE = 0x0d1c;
public static final int ALPHA_BIAS = 0x0d1d;
public static final int DEPTH_SCALE = 0x0d1e;
public static final int DEPTH_BIAS = 0x0d1f;
/**
 * Each PIXEL_MAP_*_SIZE query is its map token plus 0x40, e.g. PIXEL_MAP_I_TO_R 0x0c72 has the
 * size query 0x0cb2.
 */
public static final int PIXEL_MAP_S_TO_S_SIZE = 0x0cb1;
public static final int PIXEL_MAP_I_TO_I_SIZE = 0x0cb0;
public static final int PIXEL_MAP_I_TO_R_SIZE = 0x0cb2;
public static final int PIXEL_MAP_I_TO_G_SIZE = 0x0cb3;
public static final int PIXEL_MAP_I_TO_B_SIZE = 0x0cb4;
public static final int PIXEL_MAP_I_TO_A_SIZE = 0x0cb5;
public static final int PIXEL_MAP_R_TO_R_SIZE = 0x0cb6;
public static final int PIXEL_MAP_G_TO_G_SIZE = 0x0cb7;
public static final int PIXEL_MAP_B_TO_B_SIZE = 0x0cb8;
public static final int PIXEL_MAP_A_TO_A_SIZE = 0x0cb9;
public static final int PIXEL_MAP_S_TO_S = 0x0c71;
public static final int PIXEL_MAP_I_TO_I = 0x0c70;
public static final int PIXEL_MAP_I_TO_R = 0x0c72;
public static final int PIXEL_MAP_I_TO_G = 0x0c73;
public static final int PIXEL_MAP_I_TO_B = 0x0c74;
public static final int PIXEL_MAP_I_TO_A = 0x0c75;
public static final int PIXEL_MAP_R_TO_R = 0x0c76;
public static final int PIXEL_MAP_G_TO_G = 0x0c77;
public static final int PIXEL_MAP_B_TO_B = 0x0c78;
public static final int PIXEL_MAP_A_TO_A = 0x0c79;
/**
 * PACK_* settings apply when reading pixels back and UNPACK_* when sending them, and each UNPACK
 * value is its PACK value minus 0x10; an alignment of 4 pads a 3-pixel RGB row of 9 bytes to 12.
 */
public static final int PACK_ALIGNMENT = 0x0d05;
public static final int PACK_LSB_FIRST = 0x0d01;
public static final int PACK_ROW_LENGTH = 0x0d02;
public static final int PACK_SKIP_PIXELS = 0x0d04;
public static final int PACK_SKIP_ROWS = 0x0d03;
public static final int PACK_SWAP_BYTES = 0x0d00;
public static final int UNPACK_ALIGNMENT = 0x0cf5;
public static final int UNPACK_LSB_FIRST = 0x0cf1;
public static final int UNPACK_ROW_LENGTH = 0x0cf2;
public static final int UNPACK_SKIP_PIXELS = 0x0cf4;
public static final int UNPACK_SKIP_ROWS = 0x0cf3;
public static final int UNPACK_SWAP_BYTES = 0x0cf0;
public static final int ZOOM_X = 0x0d16;
public static final int ZOOM_Y = 0x0d17;
// Textures
public static final int TEXTURE_ENV = 0x2300;
/**
 * TEXTURE_ENV is the glTexEnv target, and TEXTURE_ENV_MODE picks how texels combine with the
 * fragment colour, e.g. MODULATE multiplies them and DECAL overlays the texture.
 */
public static final int TEXTURE_ENV_MODE = 0x2200;
public static final int TEXTURE_1D = 0x0de0;
public static final int TEXTURE_2D = 0x0de1;
/**
 * NEAREST and LINEAR (0x2601, shared with fog) serve both filters, while the four mipmap filters
 * 0x2700 to 0x2703 are only valid for TEXTURE_MIN_FILTER.
 */
public static final int TEXTURE_WRAP_S = 0x2802;
public static final int TEXTURE_WRAP_T = 0x2803;
public static final int TEXTURE_MAG_FILTER = 0x2800;
public static final int TEXTURE_MIN_FILTER = 0x2801;
public static final int TEXTURE_ENV_COLOR = 0x2201;
public static final int TEXTURE_GEN_S = 0x0c60;
public static final int TEXTURE_GEN_T = 0x0c61;
public static final int TEXTURE_GEN_MODE = 0x2500;
public static final int TEXTURE_BORDER_COLOR = 0x1004;
public static final int TEXTURE_WIDTH = 0x1000;
public static final int TEXTURE_HEIGHT = 0x1001;
public static final int TEXTURE_BORDER = 0x1005;
public static final int TEXTURE_COMPONENTS = 0x1003;
public static final int NEAREST_MIPMAP_NEAREST = 0x2700;
public static final int NEAREST_MIPMAP_LINEAR = 0x2702;
public static final int LINEAR_MIPMAP_NEAREST = 0x2701;
public static final int LINEAR_MIPMAP_LINEAR = 0x2703;
public static final int OBJECT_LINEAR = 0x2401;
public static final int OBJECT_PLANE = 0x2501;
public static final int EYE_LINEAR = 0x2400;
public static final int EYE_PLANE = 0x2502;
public static final int SPHERE_MAP = 0x2402;
public static final int DECAL = 0x2101;
public static final int MODULATE = 0x2100;
public static final int NEAREST = 0x2600;
public static final int REPEAT = 0x2901;
public static final int CLAMP = 0x2900;
public static final int S = 0x2000;
public static final int T = 0x2001;
public static final int R = 0x2002;
public static final int Q = 0x2003;
public static final int TEXTURE_GEN_R = 0x0c62;
public static final int TEXTURE_GEN_Q = 0x0c63;
// Miscellaneous
public static final int POLYGON_OFFSET_FACTOR =0x8038;
/**
 * Polygon offset shifts depth by factor * slope + units * r, where r is the smallest resolvable
 * depth step, and the POLYGON_OFFSET_* enables choose which polygon modes are shifted.
 */
public static final int POLYGON_OFFSET_UNITS =0x2A00;
public static final int POLYGON_OFFSET_POINT =0x2A01;
public static final int POLYGON_OFFSET_LINE =0x2A02;
public static final int POLYGON_OFFSET_FILL =0x8037;
// vendor info.
public static final int VENDOR = 0x1f00;
/**
 * VENDOR, RENDERER, VERSION and EXTENSIONS are the glGetString queries.
 */
public static final int RENDERER = 0x1f01;
public static final int VERSION = 0x1f02;
public static final int EXTENSIONS = 0x1f03;
// Errors
public static final int NO_ERROR = 0;
/**
 * glGetError returns one of these codes, or NO_ERROR (0) when no error has been recorded.
 */
public static final int INVALID_VALUE = 0x0501;
public static final int INVALID_ENUM = 0x0500;
public static final int INVALID_OPERATION = 0x0502;
public static final int STACK_OVERFLOW = 0x0503;
public static final int STACK_UNDERFLOW = 0x0504;
public static final int OUT_OF_MEMORY = 0x0505;
// EXT_blend_color
public static final int CONSTANT_COLOR_EXT=0x8001;
/**
 * The *_EXT tokens belong to the extensions named above them and are only valid when the
 * EXTENSIONS string lists that extension.
 */
public static final int ONE_MINUS_CONSTANT_COLOR_EXT=0x8002;
public static final int CONSTANT_ALPHA_EXT=0x8003;
public static final int ONE_MINUS_CONSTANT_ALPHA_EXT=0x8004;
// EXT_blend_minmax
public static final int BLEND_EQUATION_EXT=0x8009;
/**
 * MIN_EXT and MAX_EXT, like FUNC_ADD_EXT and the subtract modes, go to the blend equation and
 * replace the default addition of the source and destination terms.
 */
public static final int MIN_EXT=0x8007;
public static final int MAX_EXT=0x8008;
// EXT_blend_subtract
public static final int FUNC_ADD_EXT = 0x8006;
/**
 * FUNC_SUBTRACT_EXT gives src - dst and FUNC_REVERSE_SUBTRACT_EXT gives dst - src, each clamped to
 * the range 0 to 1.
 */
public static final int FUNC_SUBTRACT_EXT = 0x800A;
public static final int FUNC_REVERSE_SUBTRACT_EXT = 0x800B;
public static final int BLEND_COLOR_EXT = 0x8005;

// EXT_vertex_array
public static final int REPLACE_EXT = 0x8062;

}
