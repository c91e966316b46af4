package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import java.util.Hashtable;

/**
 * Maps discrete values of a data object using a lookup table
 */
public class DiscreteMapper extends Hashtable {
	/**
	 * The "copyright" notice for the class
	 */
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	// Marker returned by a lookup for values that map to null
	private static Null nullMarker = new Null();

	/**
	 * Supplies the default destination value and the destination null mask
	 */
	private DiscreteDataMap.DataMap dataMap;

	static Class cachedClass;

	// Generate values all at once
	// byte[] -> float[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, byte[] source, NullMask sourceNullMask, float[] destination ) {
		// Maps the first sourceSize elements of source through this table into destination and
		// returns the mask of destination elements left null. sourceSize is the product of the
		// dimensions, so 4 by 3 gives 12. Source, destination and the source null mask are then
		// all read by flat index 0 to 11, and each must hold at least 12 elements. A product of 0
		// writes nothing and returns null.
		int sourceSize = sourceDimensions.calculateProduct();
		// Created on the first element that turns null, so a null return means every element
		// received a value. Elements marked null here are never written and keep whatever
		// destination already held.
		NullMask destinationNullMask = null;
		// Read once per call, so the same default applies to every element of this array.
		Object defaultDestinationValue = dataMap.getDefaultValue();
		float[] defaultDestinationValueFloat;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueFloat = null;
		} else {
			try {
				// Only element 0 of the coerced default is used. Any Throwable from the coercion
				// becomes an Error with a fixed message, and the original cause is not kept.
				defaultDestinationValueFloat = new ArrayFloat( new Array( defaultDestinationValue ) ).getNativeArrayFloat();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		// This mask only chooses which loops run. When it is null, the loops skip the null-marker
		// check. Its contents are never copied into the returned mask, which starts empty and
		// gains only the elements nulled in this call.
		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					// A null result means there is no table entry for this value. The default
					// fills the element, or the element is nulled when there is no default.
					Object v = lookup(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueFloat == null ) {
							if(destinationNullMask == null){
								// The mask spans the full source dimensions even when only a few
								// elements end up null.
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							// The default fills only values with no table entry. It never applies
							// to elements nulled by the marker or by the source mask.
							destination[i] = defaultDestinationValueFloat[0];
						}
					} else {
                      	// This loop has no null-marker check, so with no destination null mask
                      	// every value stored in the table must be a Number, and the marker would
                      	// fail this cast. floatValue can round large values: a stored Integer
                      	// 16777217 becomes 16777216.0.
                      	destination[i] = ((Number)v).floatValue();
                  	}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookup(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueFloat == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueFloat[0];
						}
					} else if (v == nullMarker) {
						// Compared by identity, so only the shared static marker instance nulls
						// the element. Any other non-null value goes to the Number cast.
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
                  	}	else {
                      	destination[i] = ((Number)v).floatValue();
                  	}
				}
			}
		} else {
			// Asked once per call, before the loops, so the choice of loop is fixed for the whole
			// array.
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						// The source mask is tested before any lookup, so a masked element's value
						// in source is ignored entirely, whatever the table holds for it.
						if ( sourceNullMask.getNull(i) ) {
							// A null source element with a null mapping gets that mapped value and
							// is not marked null in the returned mask. The mapping is fetched and
							// cast once per element, so it must be a Number.
							destination[i] = ((Number)getNullMapping()).floatValue();
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueFloat == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueFloat[0];
								}
							} else {
								destination[i] = ((Number)v).floatValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							// Without a null mapping, a null source element is nulled in the
							// destination and its value is never looked up.
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueFloat == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueFloat[0];
								}
							} else {
								destination[i] = ((Number)v).floatValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).floatValue();
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueFloat == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueFloat[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).floatValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueFloat == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueFloat[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).floatValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// byte[] -> long[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, byte[] source, NullMask sourceNullMask, long[] destination ) {
		// Same rules as the float overload. longValue truncates a stored Double toward zero, so
		// 2.9 becomes 2 and -2.9 becomes -2.
		int sourceSize = sourceDimensions.calculateProduct();
		NullMask destinationNullMask = null;
		Object defaultDestinationValue = dataMap.getDefaultValue();
		long[] defaultDestinationValueLong;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueLong = null;
		} else {
			try {
				defaultDestinationValueLong = new ArrayLong( new Array( defaultDestinationValue ) ).getNativeArrayLong();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookup(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueLong == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueLong[0];
						}
					} else {
                      	destination[i] = ((Number)v).longValue();
                  	}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookup(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueLong == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueLong[0];
						}
					} else if (v == nullMarker) {
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
                  	}	else {
                      	destination[i] = ((Number)v).longValue();
                  	}
				}
			}
		} else {
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).longValue();
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueLong == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueLong[0];
								}
							} else {
								destination[i] = ((Number)v).longValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueLong == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueLong[0];
								}
							} else {
								destination[i] = ((Number)v).longValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).longValue();
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueLong == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueLong[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).longValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueLong == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueLong[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).longValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// byte[] -> int[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, byte[] source, NullMask sourceNullMask, int[] destination ) {
		// Same rules as the float overload. intValue keeps the low 32 bits of a stored Long, so
		// 4294967297 becomes 1.
		int sourceSize = sourceDimensions.calculateProduct();
		NullMask destinationNullMask = null;
		Object defaultDestinationValue = dataMap.getDefaultValue();
		int[] defaultDestinationValueInt;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueInt = null;
		} else {
			try {
				defaultDestinationValueInt = new ArrayInt( new Array( defaultDestinationValue ) ).getNativeArrayInt();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookup(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueInt == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueInt[0];
						}
					} else {
                      	destination[i] = ((Number)v).intValue();
                  	}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookup(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueInt == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueInt[0];
						}
					} else if (v == nullMarker) {
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
                  	}	else {
                      	destination[i] = ((Number)v).intValue();
                  	}
				}
			}
		} else {
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).intValue();
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueInt == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueInt[0];
								}
							} else {
								destination[i] = ((Number)v).intValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueInt == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueInt[0];
								}
							} else {
								destination[i] = ((Number)v).intValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).intValue();
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueInt == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueInt[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).intValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueInt == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueInt[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).intValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// byte[] -> short[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, byte[] source, NullMask sourceNullMask, short[] destination ) {
		// Same rules as the float overload. shortValue keeps the low 16 bits, so a stored Integer
		// 70000 becomes 4464.
		int sourceSize = sourceDimensions.calculateProduct();
		NullMask destinationNullMask = null;
		Object defaultDestinationValue = dataMap.getDefaultValue();
		short[] defaultDestinationValueShort;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueShort = null;
		} else {
			try {
				defaultDestinationValueShort = new ArrayShort( new Array( defaultDestinationValue ) ).getNativeArrayShort();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookup(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueShort == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueShort[0];
						}
					} else {
                      	destination[i] = ((Number)v).shortValue();
                  	}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookup(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueShort == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueShort[0];
						}
					} else if (v == nullMarker) {
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
                  	}	else {
                      	destination[i] = ((Number)v).shortValue();
                  	}
				}
			}
		} else {
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).shortValue();
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueShort == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueShort[0];
								}
							} else {
								destination[i] = ((Number)v).shortValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueShort == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueShort[0];
								}
							} else {
								destination[i] = ((Number)v).shortValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).shortValue();
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueShort == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueShort[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).shortValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueShort == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueShort[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).shortValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// byte[] -> byte[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, byte[] source, NullMask sourceNullMask, byte[] destination ) {
		// Same rules as the float overload. byteValue keeps the low 8 bits, so a stored Integer
		// 300 becomes 44 and 200 becomes -56.
		int sourceSize = sourceDimensions.calculateProduct();
		NullMask destinationNullMask = null;
		Object defaultDestinationValue = dataMap.getDefaultValue();
		byte[] defaultDestinationValueByte;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueByte = null;
		} else {
			try {
				defaultDestinationValueByte = new ArrayByte( new Array( defaultDestinationValue ) ).getNativeArrayByte();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookup(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueByte == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueByte[0];
						}
					} else {
                      	destination[i] = ((Number)v).byteValue();
                  	}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = lookup(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueByte == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueByte[0];
						}
					} else if (v == nullMarker) {
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
                  	}	else {
                      	destination[i] = ((Number)v).byteValue();
                  	}
				}
			}
		} else {
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).byteValue();
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueByte == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueByte[0];
								}
							} else {
								destination[i] = ((Number)v).byteValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueByte == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueByte[0];
								}
							} else {
								destination[i] = ((Number)v).byteValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).byteValue();
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueByte == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueByte[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).byteValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = lookup(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueByte == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueByte[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).byteValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

	// PointFloat2[] -> double[]
	
	public NullMask mapValues ( Dimensions sourceDimensions, PointFloat2[] source, NullMask sourceNullMask, double[] destination ) {
		// Same null rules as the float overload, with source elements as keys and double output.
		// doubleValue is exact for a stored Float or Integer, but a stored Long beyond 2^53 can
		// round.
		int sourceSize = sourceDimensions.calculateProduct();
		NullMask destinationNullMask = null;
		Object defaultDestinationValue = dataMap.getDefaultValue();
		double[] defaultDestinationValueDouble;
		if ( defaultDestinationValue == null ) {
			defaultDestinationValueDouble = null;
		} else {
			try {
				defaultDestinationValueDouble = new ArrayDouble( new Array( defaultDestinationValue ) ).getNativeArrayDouble();
			} catch ( Throwable th ) {
				throw new Error( "failed to coerce the default value" );
			}
		}

		NullMask destinationValidityMask = dataMap.getDestinationNullMask();
		if ( sourceNullMask == null ) {
			if ( destinationValidityMask == null ) {
				// --------------- NoSourceNulls & NoDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					// Keys are looked up with the table's own get, not lookup, so a match depends
					// on PointFloat2 equals and hashCode. Hashtable.get throws
					// NullPointerException for a null key, so a null element in source fails here.
					// In the masked loops below, masked elements never reach get, so a null
					// element there is tolerated only where the source mask marks it.
					Object v = get(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueDouble == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueDouble[0];
						}
					} else {
                      	destination[i] = ((Number)v).doubleValue();
                  	}
				}
			} else {
				// --------------- NoSourceNulls & SomeDestinationNulls ---------------
				for ( int i=0; i<sourceSize; i++ ) {
					Object v = get(source[i]);
					if ( v == null ) {
                      	if ( defaultDestinationValueDouble == null ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
					 	} else {
							destination[i] = defaultDestinationValueDouble[0];
						}
					} else if (v == nullMarker) {
						if(destinationNullMask == null){
							destinationNullMask = new NullMask(sourceDimensions);
						}
						destinationNullMask.setNull(i, true);
                  	}	else {
                      	destination[i] = ((Number)v).doubleValue();
                  	}
				}
			}
		} else {
			boolean hasNullMapping = hasNullMapping();
			if ( destinationValidityMask == null ) {
				// --------------- SomeSourceNulls & NoDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).doubleValue();
						} else {
							Object v = get(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueDouble == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueDouble[0];
								}
							} else {
								destination[i] = ((Number)v).doubleValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = get(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueDouble == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueDouble[0];
								}
							} else {
								destination[i] = ((Number)v).doubleValue();
							}
						}
					}
				}
			} else {
				// --------------- SomeSourceNulls & SomeDestinationNulls ---------------
				if ( hasNullMapping ) {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							destination[i] = ((Number)getNullMapping()).doubleValue();
						} else {
							Object v = get(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueDouble == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueDouble[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).doubleValue();
							}
						}
					}
				} else {
					for ( int i=0; i<sourceSize; i++ ) {
						if ( sourceNullMask.getNull(i) ) {
							if(destinationNullMask == null){
								destinationNullMask = new NullMask(sourceDimensions);
							}
							destinationNullMask.setNull(i, true);
						} else {
							Object v = get(source[i]);
							if ( v == null ) {
								if ( defaultDestinationValueDouble == null ) {
									if(destinationNullMask == null){
										destinationNullMask = new NullMask(sourceDimensions);
									}
									destinationNullMask.setNull(i, true);
								} else {
									destination[i] = defaultDestinationValueDouble[0];
								}
							} else if (v == nullMarker) {
								if(destinationNullMask == null){
									destinationNullMask = new NullMask(sourceDimensions);
								}
								destinationNullMask.setNull(i, true);
							}	else {
								destination[i] = ((Number)v).doubleValue();
							}
						}
					}
				}
			}
		}
		return destinationNullMask;
	}

}
