/*
 * Holds a position, rotation, sinking flag and damage; the four-argument constructor leaves
 * sinking false and damage at 3000.
 */
package Ixveza;

public class Packet
{
	float x = 0;
	float y = 0;
	float z = 0;
	float rotation = 0;
	boolean sinking = false;
	float damage = 3000;

	public Packet(float x, float y, float z, float rotation)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.rotation = rotation;
	}

	public Packet(float x, float y, float z, float rotation, boolean sinking,
			float damage)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.rotation = rotation;
		this.sinking = sinking;
		this.damage = damage;
	}

}
