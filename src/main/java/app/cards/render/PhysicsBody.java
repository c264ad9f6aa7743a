/*
 * Steps a body's position and angle toward their targets each frame at a speed capped by maxSpeed,
 * decaying leftover velocity, and during a delay pulls the body toward an optional anchor instead.
 * Lists of bodies round-trip through a bracketed string with one character per slot, and hitTest
 * checks a point against the rotated body.
 */
package app.cards.render;

import app.callout.Vec2;

import java.util.List;

public class PhysicsBody {
	static public int maxSpeed = 1500;
	
	public int typeA = 1;
	public int typeB = 1;
	public int variant = 7;
	public Vec2 position = new Vec2();
	public float angle = 0;
	
	public Vec2 targetPosition = new Vec2();
	public float targetAngle = 0;
	
	public Vec2 velocity = new Vec2();
	public Vec2 drift = new Vec2((float)Math.random() * 0.1f - 0.05f, (float)Math.random() * 0.1f - 0.05f);
	/**
	 * Random in [-8, 8). hitTest adds it to angle when tilted is true.
	 */
	public float spin = (float)Math.random() * 16 - 8;
	
	public float delay = 0;
	/**
	 * While delay runs, update moves the body toward this point; when it is null the body stays
	 * still until the delay ends.
	 */
	public Vec2 anchor = null;
	

	/**
	 * Returns true on every delayed call, and otherwise only when a capped move or an angle step
	 * happened; the call that snaps onto the target returns false.
	 */
	public boolean update(float deltaTime) {
		boolean needsRefresh = false;
		float subTime;
		
		if (delay > 0) {
			if (delay >= deltaTime) {
				if (anchor != null && !position.sameAs(anchor)) {
					Vec2 targetDelta = anchor.minus(position);
					if (targetDelta.length() > maxSpeed * deltaTime) {
						targetDelta.setLength(maxSpeed);
						if (velocity.length() > 5) {
							// Velocity keeps 1 - 3*deltaTime of itself, so at deltaTime 0.016 it
							// keeps 0.952.
							velocity.scale(1 - deltaTime - deltaTime - deltaTime);
							position.add(velocity.scaled(deltaTime));
							// The target pull gets the share of speed that velocity leaves free:
							// velocity 500 with maxSpeed 1500 gives two thirds of a full step.
							position.add(targetDelta.scaled(deltaTime * (maxSpeed - velocity.length()) / maxSpeed));
							if (velocity.length() < 5)
								velocity.x = velocity.y = 0;
						} else {			
							position.add(targetDelta.scaled(deltaTime));
						}
					} else {
						position.x = anchor.x;
						position.y = anchor.y;
						velocity.x = velocity.y = 0;
					}
				}
				
				delay -= deltaTime;
				return true;
			} else {
				// Time left after the delay ends still moves the body in this call: delay 0.01 and
				// deltaTime 0.016 leave 0.006.
				subTime = deltaTime - delay;
				delay = 0;
			}
		} else
			subTime = deltaTime;
		
		if (!position.sameAs(targetPosition)) {
			Vec2 targetDelta = targetPosition.minus(position);
			// Within one full step (24 units at subTime 0.016) the body snaps exactly onto the
			// target and its velocity is cleared.
			if (targetDelta.length() > maxSpeed * subTime) {
				targetDelta.setLength(maxSpeed);
				if (velocity.length() > 5) {
					velocity.scale(1 - subTime - subTime - subTime);
					position.add(velocity.scaled(subTime));
					position.add(targetDelta.scaled(subTime * (maxSpeed - velocity.length()) / maxSpeed));
					if (velocity.length() < 5)
						velocity.x = velocity.y = 0;
				} else {			
					position.add(targetDelta.scaled(subTime));
				}
				needsRefresh = true;
			} else {
				position.x = targetPosition.x;
				position.y = targetPosition.y;
				velocity.x = velocity.y = 0;
			}
		}

		if (angle != targetAngle) {
			// Angle turns 240 degrees per time unit and snaps once it is within one step.
			if (Math.abs(angle - targetAngle) < subTime * 240) {
				angle = targetAngle;
			} else {
				angle = angle < targetAngle ? angle + subTime * 240 : angle - subTime * 240;
				needsRefresh = true;
			}
		}
		return needsRefresh;
	}
	
	
	@Override
	public boolean equals(Object o) {
		return o == this || o != null && PhysicsBody.class == o.getClass()
				&& typeB == ((PhysicsBody)o).typeB && typeA == ((PhysicsBody)o).typeA && variant == ((PhysicsBody)o).variant;
	}
	
	
	/**
	 * On false the list keeps whatever was decoded before the bad character, or is empty if the
	 * brackets are wrong.
	 */
	public static boolean parse(String state, List<PhysicsBody> list) {
		char current;
		int typeA, typeB, variant, encoded;
		int stringLength;
		
		list.clear();
		if (state == null || (stringLength = state.length()) < 2 || state.charAt(0) != '<'
				|| state.charAt(stringLength - 1) != '>')
			return false;
		
		// each character is 64 + variant + 16 * typeA + 64 * ((typeB - typeA) & 3); a space marks an empty slot
		for (int i = 1; i < stringLength - 1; i++) {
			if ((current = state.charAt(i)) == ' ') {
				list.add(null);
				continue;
			} else if (current < 64)
				return false;
			
			// Example: typeA 2, typeB 3, variant 5 encode to 5+32+64*1 = 101; decoding gives
			// 101&15 = 5, (101>>4)&3 = 2 and (1+2)&3 = 3.
			encoded = current - 64;
			variant = encoded & 15;
			typeA = (encoded >> 4) & 3;
			typeB = encoded >> 6;
			// Characters from 320 up are rejected; since typeB travels as its difference from
			// typeA mod 4, only types 0 to 3 and variants 0 to 15 come back unchanged.
			if (typeB > 3)
				return false;
			
			list.add(new PhysicsBody(typeA, variant, (typeB + typeA) & 3));
		}
		
		return true;
	}
	
	
	public static String serialize(List<PhysicsBody> list) {
		if (list == null || list.size() == 0)
			return "<>";
		
		char[] chars = new char[list.size() + 2];
		chars[0] = '<';
		chars[list.size() + 1] = '>';
		for (int i = 0; i < list.size(); i++)
			chars[i + 1] = list.get(i) == null ? ' ' : (char)((list.get(i).variant + 64) + 16 * list.get(i).typeA
				+ 64 * ((list.get(i).typeB + 4 - list.get(i).typeA) & 3));
		
		return new String(chars);
	}


	public PhysicsBody(int type, int variant) {
		typeA = typeB = type;
		this.variant = variant;
	}

	public PhysicsBody(int typeA, int variant, int typeB) {
		this.typeA = typeA;
		this.typeB = typeB;
		this.variant = variant;
	}


	/**
	 * size and sizeY are half extents along the body's own axes, tested after rotating the offset
	 * by the angle in degrees.
	 */
	public boolean hitTest(float x, float y, float size, float sizeY, boolean tilted) {
		float dx = x - position.x;
		float dy = y - position.y;
		float sin = (float)Math.sin(Math.toRadians(tilted ? angle + spin : angle));
		float cos = (float)Math.cos(Math.toRadians(tilted ? angle + spin : angle));
		return Math.abs(dx * cos + dy * sin) < size && Math.abs(dy * cos - dx * sin) < sizeY;
	}

}
